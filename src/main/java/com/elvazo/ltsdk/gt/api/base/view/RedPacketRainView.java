/*
 * Animates a rain of nine packet images that fall or rise across the view, with rows spawned a
 * short interval apart, and reports a tap on any packet to a listener. A packet's image is either
 * an online image loaded through an executor or one of three local bitmaps picked by the style
 * resolved from the ad unit. A background HandlerThread moves each packet about every 16ms and
 * posts redraws and removals to the UI thread. onDraw then paints each packet into a shared cache
 * bitmap, masks it with rounded corners and draws it rotated. The packet list is shared between
 * threads and every access locks on the list itself. destroy() stops all of this and recycles the
 * bitmaps, and the view cannot be restarted afterwards.
 */
package com.elvazo.ltsdk.gt.api.base.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.elvazo.ltsdk.gt.api.base.models.AdgainAdUnit;
import com.elvazo.ltsdk.gt.api.share.common.utils.DensityUtil;
import com.elvazo.ltsdk.gt.api.share.common.utils.ResourceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import helper.AdImageHelper;
import helper.ErrorReporter;
import logging.Logger;

/**
 * The view is drawn only from the packets list. It must have a non-zero size from onSizeChanged
 * and a live handler before startRedPacketRain will run.
 */
public class RedPacketRainView extends View {
    private static final String TAG = "RedPacketRainView";
    AdgainAdUnit adUnit;
    /**
     * Read and written on the UI thread and on the animation thread; every access that iterates or
     * changes it is guarded by synchronized on this list.
     */
    List<RedPacketState> packets;
    private Random random;
    private Paint paint;
    private Matrix matrix;
    private RectF rect;
    private Path path;
    private Paint bitmapPaint;  // 专门用于绘制 Bitmap 的 Paint
    private Paint maskPaint;    // 用于创建圆角遮罩的 Paint

    /**
     * Set only in onSizeChanged; both stay 0 until the first layout, which keeps
     * startRedPacketRain from running.
     */
    private int screenWidth, screenHeight;
    boolean isAnimating;
    private boolean isPaused;
    /**
     * Posts to the animation HandlerThread. It is nulled by destroy, so code on other threads
     * copies it to a local once before using it.
     */
    private Handler handler;
    /**
     * Indexed by style 0 to 2; initBitmaps fills all three slots, using a generated fallback when
     * a resource cannot be loaded.
     */
    private Bitmap[] redPacketBitmaps;
    /**
     * Index into redPacketBitmaps; onDraw forces every packet's style to this value before drawing
     * when no online image is used.
     */
    int currentStyle;

    static final int PACKET_STYLE_1 = 0;
    private static final int PACKET_STYLE_2 = 1;
    private static final int PACKET_STYLE_3 = 2;

    private HandlerThread handlerThread;
    private ExecutorService imageExecutor;
    private String onlineImageUrl;
    Bitmap onlineBitmap;
    /**
     * Set to true as soon as an online URL is found, before the image is loaded. Until
     * onlineBitmap is non-null, onDraw still draws the local style bitmaps.
     */
    boolean useOnlineImage = false;

    public static final int TOP_TO_BOTTOM = 0;
    public static final int BOTTOM_TO_TOP = 1;
    private int direction = TOP_TO_BOTTOM;

    public void setDirection(int direction) {
        // Any value other than the two constants falls back to TOP_TO_BOTTOM. For example, passing
        // 5 leaves the direction at 0 and logs a warning.
        if (direction == TOP_TO_BOTTOM || direction == BOTTOM_TO_TOP) {
            this.direction = direction;
            Logger.debug(TAG, "Direction set to: " +
                    (direction == TOP_TO_BOTTOM ? "TOP_TO_BOTTOM" : "BOTTOM_TO_TOP"));
        } else {
            Logger.warn(TAG + " Invalid direction: " + direction + ", using default TOP_TO_BOTTOM");
            this.direction = TOP_TO_BOTTOM;
        }
    }


    public interface OnRedPacketClickListener {
        void onRedPacketClick();
    }

    /**
     * Set when ACTION_DOWN lands on a packet, so the next ACTION_UP fires the click even if the
     * finger has moved off that packet.
     */
    boolean isTouchDown = false;

    private OnRedPacketClickListener clickListener;
    /**
     * volatile so that a destroy call is seen by other threads without locking.
     */
    private volatile boolean destroyed = false;

    /**
     * Holds one packet's position, size and motion. x and y are only changed by createPacket,
     * adjustPosition and movePacket; offsetX is driven by the shake animator.
     */
    static class RedPacketState {
        float x;
        float y;
        float width;
        float height;
        float speed;
        float stepSize;
        float offsetX;
        float offsetY;
        AnimatorSet animatorSet;
        int style;
        float rotation; // 旋转角度，用于创建自然的随机效果

        private RedPacketState() {}

        /**
         * ObjectAnimator finds this setter by reflection from the property name "shakeX" used in
         * startShake, so renaming it breaks the shake.
         */
        public void setShakeX(float shakeX) {
            offsetX = shakeX;
        }
    }

    public RedPacketRainView(Context context) {
        super(context);
        // All paints, the animation thread, the image executor and the three local bitmaps are
        // created here, so the view is ready before it is first sized.
        initBitmaps();
    }


    /**
     * Draws a square of dp2px(120) filled with one of three colours and characters chosen by style
     * % 3, so any style index maps to a valid entry. It then copies the square onto a second
     * bitmap and masks it with the DST_IN maskPaint, so only the rounded-rect area stays opaque.
     * This depends on bitmapPaint and maskPaint already being set, which initBitmaps does before
     * loading images. If anything throws, a plain rounded square inset by 5px is returned instead.
     */
    private Bitmap createFallbackBitmap(int style) {
        final int size = DensityUtil.dp2px(120);

        try {
            // 创建一个简单的红包图形
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

            // 红包颜色
            int[] colors = {0xFFE53935, 0xFFFF5722, 0xFFF44336};
            int color = colors[style % 3];

            // 绘制红包背景
            p.setColor(color);
            canvas.drawRect(0, 0, size, size, p);

            // 绘制边框
            p.setColor(0xFFD32F2F);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(6);
            canvas.drawRect(3, 3, size - 3, size - 3, p);

            // 绘制文字
            p.setColor(0xFFFFFFFF);
            p.setStyle(Paint.Style.FILL);
            p.setTextSize(DensityUtil.dp2px(28));
            p.setTextAlign(Paint.Align.CENTER);

            String[] characters = {"红", "包", "雨"};
            String character = characters[style % 3];

            canvas.drawText(character, size / 2f, size / 2f + DensityUtil.dp2px(10), p);

            // 创建圆角版本
            Bitmap roundedBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas roundedCanvas = new Canvas(roundedBitmap);
            roundedCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

            // 绘制圆角遮罩
            RectF roundedRect = new RectF(0, 0, size, size);
            float cornerRadius = DensityUtil.dp2px(12); // 圆角半径12dp
            roundedCanvas.drawRoundRect(roundedRect, cornerRadius, cornerRadius, maskPaint);

            // 回收原始bitmap，返回圆角版本
            bitmap.recycle();

            Logger.debug(TAG, "Created fallback red packet bitmap for style " + style + 
                    ", size: " + size + "x" + size + ", corner radius: " + 12.0F + "dp");
            return roundedBitmap;
        } catch (Exception e) {
            Logger.error(TAG, "Error creating fallback bitmap: " + e.getMessage());

            // 返回一个最简单的红包图形
            Bitmap simpleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas simpleCanvas = new Canvas(simpleBitmap);
            Paint simplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            simplePaint.setColor(0xFFE53935);
            float cornerRadius = DensityUtil.dp2px(12); // 圆角半径12dp
            simpleCanvas.drawRoundRect(new RectF(5, 5, size - 5, size - 5), cornerRadius, cornerRadius, simplePaint);
            return simpleBitmap;
        }
    }

/**
 * 解析显示样式 - 根据interactionType和deeplinkUrl确定
 */
final int resolveStyle(AdgainAdUnit adUnit) {
    // The default is index 1. For example, type 2 with a deeplink containing one of the four
    // listed substrings gives 0, type 3 gives 2, and type 2 without a match, any other type or a
    // null ad unit gives 1.
    int style = PACKET_STYLE_2; // 默认样式
    
    if (adUnit == null) {
        Logger.debug(TAG, "AdUnit is null, using default style PACKET_STYLE_2");
    } else {
        int interactionType = adUnit.getInteractionType();
        String deeplinkUrl = adUnit.getDeeplinkUrl();
        
        Logger.debug(TAG, "Determining style - interactionType: " + interactionType + 
                ", deeplinkUrl: " + deeplinkUrl);
        
        if (interactionType == 2 && deeplinkUrl != null) {
            // NATIVE_DEEP_LINK with specific deeplinks
            String lowerUrl = deeplinkUrl.toLowerCase();
            if (lowerUrl.contains("jingdong") || lowerUrl.contains("taobao") || 
                lowerUrl.contains("pinduoduo") || lowerUrl.contains("meituan")) {
                style = PACKET_STYLE_1;
                Logger.debug(TAG, "NATIVE_DEEP_LINK with matching URL, using PACKET_STYLE_1");
            } else {
                Logger.debug(TAG, "Default case, using PACKET_STYLE_2");
            }
        } else if (interactionType == 3) {
            // NATIVE_DOWNLOAD
            style = PACKET_STYLE_3;
            Logger.debug(TAG, "NATIVE_DOWNLOAD, using PACKET_STYLE_3");
        } else {
            Logger.debug(TAG, "Default case, using PACKET_STYLE_2");
        }
    }
    
    return style;
}

    /**
     * Builds a packet for one of three columns and for row 'batch'. Its horizontal position is the
     * column centre plus random offsets, clamped to the view. Its start position is pushed
     * off-screen on the entry side, with rows further out in steps of dp2px(60).
     */
    private RedPacketState createPacket(int batch, int index) {
        RedPacketState packet = new RedPacketState();

        // 计算每个红包的大小
        float baseWidth = screenWidth / 3f;

        // 根据屏幕宽度动态调整红包大小
        float actualWidth = Math.max(Math.min(baseWidth * 0.65f, DensityUtil.dp2px(120)), DensityUtil.dp2px(85));

        // 计算留白空间
        float availableWidth = baseWidth * 0.7f - actualWidth;
        float leftMargin = availableWidth / 2f;

        // 计算列中心位置作为基准点
        float columnCenter = baseWidth / 2f + index * baseWidth;

        // 在列内添加随机偏移
        float maxOffsetX = leftMargin; // 最大偏移量
        float randomOffsetX = (random.nextFloat() - 0.5f) * 2 * maxOffsetX; // 随机偏移
        float jitterX = (random.nextFloat() - 0.5f) * DensityUtil.dp2px(20);
        
        // 最终X坐标 = 列中心 - 红包宽度/2 + 随机偏移 + 抖动
        packet.x = columnCenter - actualWidth / 2f + randomOffsetX + jitterX;

        // 确保红包不会超出屏幕边界
        packet.x = Math.max(0, Math.min(packet.x, screenWidth - actualWidth));

        // 按行错开起始位置
        float baseY = direction == TOP_TO_BOTTOM ?
                -DensityUtil.dp2px(100) - batch * DensityUtil.dp2px(60) :
                screenHeight + DensityUtil.dp2px(100) + batch * DensityUtil.dp2px(60);

        // 垂直方向的随机偏移
        float randomYOffset = (random.nextFloat() - 0.5f) * 2 * DensityUtil.dp2px(15);

        packet.y = baseY + randomYOffset;

        // 设置大小
        packet.width = actualWidth;
        // The packet is square; drawing fits the image inside this square.
        packet.height = actualWidth;

        // 随机速度，后面的行速度更慢
        float baseSpeed = 1.8f;
        float speedDecrease = batch * 0.25f;
        float randomSpeedVariation = (random.nextFloat() - 0.5f) * 0.05f;
        // Later rows move slower: about 1.8 for row 0, 1.55 for row 1 and 1.3 for row 2, each
        // ±0.025. The speed is never below 1.2.
        packet.speed = Math.max(1.2f, baseSpeed - speedDecrease + randomSpeedVariation);

        // 移动步长
        packet.stepSize = DensityUtil.dp2px(3);

        // 样式设置 - 使用当前样式，确保一致性
        packet.style = currentStyle;

        // 随机旋转角度
        packet.rotation = (random.nextFloat() - 0.5f) * 30;
        Logger.debug(TAG, "Created staggered packet at row=" + batch + ", col=" + index +
                ", position=(" + (int)packet.x + ", " + (int)packet.y + "), size=" +
                (int)packet.width + "x" + (int)packet.height + ", speed=" +
                String.format("%.2f", packet.speed) + ", rotation=" +
                String.format("%.1f", packet.rotation) + "°, rowSpacing=" + DensityUtil.dp2px(60) + "dp, " +
                (useOnlineImage ? "using online image" : "style=" + packet.style + ", currentStyle=" + currentStyle) +
                ", direction=" + (direction == TOP_TO_BOTTOM ? "TOP_TO_BOTTOM" : "BOTTOM_TO_TOP"));

        return packet;
    }

    /**
     * Despite the name, this also creates the paints, the packet list, the HandlerThread and the
     * image executor. It must run before any other method, which is why the constructor calls it.
     */
    private void initBitmaps() {
        // 初始化列表和随机数生成器
        packets = new ArrayList<>();
        random = new Random();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();
        path = new Path();
        rect = new RectF();

        // 初始化 Bitmap 绘制 Paint
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);  // 添加抖动以提高质量
        
        // 初始化遮罩 Paint
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the existing pixels only where the mask is drawn, so drawing a rounded rect
        // with this paint trims the corners of what is already on the canvas.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // 默认样式
        currentStyle = PACKET_STYLE_2;

        setVisibility(VISIBLE);
        // Without this a plain View may skip onDraw.
        setWillNotDraw(false); // 确保onDraw方法会被调用

        // 使用软件绘制层
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        handlerThread = new HandlerThread("RedPacketAnimation");
        handlerThread.start();
        // The Handler is bound to the new thread's looper, so movePacket, startShake and later
        // startBatch calls run off the UI thread.
        handler = new Handler(handlerThread.getLooper());

        // 初始化图片加载线程池
        imageExecutor = Executors.newSingleThreadExecutor();

        // 创建数组
        redPacketBitmaps = new Bitmap[3];
        String[] imageNames = {
                "ltmb_ad_joy_pocket_1",
                "ltmb_ad_joy_pocket_2",
                "ltmb_ad_joy_pocket_3"
        };

        // 依次尝试多种方式加载图片资源
        for (int i = 0; i < 3; i++) {
            try {
                String resourceName = imageNames[i];
                int resourceId = ResourceUtil.getDrawableId(getContext(), resourceName);
                Logger.debug(TAG, "ResourceUtil.getDrawableId for " + resourceName + ": " + resourceId);
                
                // 如果ResourceUtil获取失败，尝试获取R.drawable.resourceName
                if (resourceId == 0) {
                    resourceId = getContext().getResources().getIdentifier(resourceName, "drawable", getContext().getPackageName());
                    Logger.debug(TAG, "Resources.getIdentifier for " + resourceName + ": " + resourceId);
                }

                // 如果仍然无法获取，尝试使用反射获取R.drawable中的资源
                if (resourceId == 0) {
                    try {
                        Class<?> rDrawableClass = Class.forName(getContext().getPackageName() + ".R$drawable");
                        Field field = rDrawableClass.getField(resourceName);
                        resourceId = field.getInt(null);
                        Logger.debug(TAG, "Reflection found " + resourceName + ": " + resourceId);
                    } catch (Exception e) {
                        Logger.debug(TAG, "Reflection failed for " + resourceName + ": " + e.getMessage());
                    }
                }

                // 如果找到了资源ID，尝试加载
                if (resourceId != 0) {
                    try {
                        // 方法1: 使用BitmapFactory直接加载
                        redPacketBitmaps[i] = BitmapFactory.decodeResource(getContext().getResources(), resourceId);
                        if (redPacketBitmaps[i] != null) {
                            Logger.debug(TAG, "Successfully loaded " + resourceName + " bitmap using BitmapFactory, size: " +
                                    redPacketBitmaps[i].getWidth() + "x" + redPacketBitmaps[i].getHeight());
                            // continue skips the shared fallback at the bottom of the loop;
                            // reaching that fallback means both decode paths failed.
                            continue; // 成功加载，跳到下一个资源
                        } else {
                            Logger.error(TAG, "BitmapFactory.decodeResource returned null for " + resourceName);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "BitmapFactory failed for " + resourceName + ": " + e.getMessage());
                    }

                    // 方法2: 通过Drawable获取
                    try {
                        Drawable drawable = getContext().getResources().getDrawable(resourceId);
                        if (drawable != null) {
                            int w = drawable.getIntrinsicWidth();
                            int h = drawable.getIntrinsicHeight();
                            // This uses the drawable's intrinsic size. Bitmap.createBitmap throws
                            // for a width or height of 0 or less, and the catch below sends that
                            // case to the fallback.
                            redPacketBitmaps[i] = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(redPacketBitmaps[i]);
                            drawable.setBounds(0, 0, w, h);
                            drawable.draw(canvas);
                            Logger.debug(TAG, "Successfully created " + resourceName + " bitmap from Drawable, size: " +
                                    w + "x" + h);
                            continue; // 成功加载，跳到下一个资源
                        } else {
                            Logger.error(TAG, "Drawable is null for " + resourceName);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "Drawable method failed for " + resourceName + ": " + e.getMessage());
                    }
                } else {
                    Logger.error(TAG, "Resource " + resourceName + " not found with any method");
                }

                // 如果所有方法都失败，使用后备方案
                Logger.warn(TAG + " All resource loading methods failed for " + resourceName + ", using fallback bitmap");
                redPacketBitmaps[i] = createFallbackBitmap(i);

            } catch (Exception e) {
                Logger.error(TAG, "Failed to create red packet bitmap for style " + i + ": " + e.getMessage());
                redPacketBitmaps[i] = createFallbackBitmap(i);
            }
        }

        Logger.debug(TAG, "RedPacketRainView initialized with 12.0dp corner radius");
    }

    /**
     * Path without rounded corners. It scales uniformly by packet width over bitmap width, so a
     * non-square image keeps its ratio and may be taller or shorter than the box. Returns without
     * drawing after destroy or once the bitmap is recycled.
     */
    private void drawPacket(Canvas canvas, Bitmap bitmap, RedPacketState packet, float left, float top, int width, int height) {
        // 安全检查
        if (bitmap == null || bitmap.isRecycled() || destroyed || matrix == null || paint == null) {
            return;
        }
        
        matrix.reset();
        // The same factor is used on both axes so the image is not distorted. For example, a
        // 200×300 bitmap in a 312-wide packet is scaled by 1.56 and drawn 312×468.
        float scaleX = packet.width / bitmap.getWidth();

        // 设置缩放矩阵
        matrix.setScale(scaleX, scaleX);
        matrix.postTranslate(left, top);

        // 旋转
        canvas.save();
        // save/restore keeps this rotation from carrying over to the next packet drawn on the same
        // canvas.
        canvas.rotate(packet.rotation, left + width / 2f, top + height / 2f);

        // 绘制
        canvas.drawBitmap(bitmap, matrix, paint);

        canvas.restore();
    }

    /**
     * Compares the new packet, which is not yet in the list, against a snapshot of the current
     * packets, using gaps of dp2px(8) horizontally and dp2px(6) vertically. On the first overlap
     * it re-randomizes x within the packet's column using 80% of the column width and shifts y by
     * dp2px(2). It then rescans, up to 10 times in total, so overlap can remain after the last
     * attempt.
     */
    private void adjustPosition(RedPacketState newPacket) {
        boolean overlapping;
        int maxAttempts = 10;
        int attempts = 0;

        do {
            overlapping = false;

            synchronized (packets) {
                // Copying under the lock lets the scan run over a stable list even if the
                // animation thread adds or removes packets.
                List<RedPacketState> others = new ArrayList<>(packets);
                for (RedPacketState o : others) {
                    // 添加安全距离，避免红包靠得太近
                    float safetyDistance = DensityUtil.dp2px(8); // 8dp的安全距离
                    float verticalSafetyDistance = DensityUtil.dp2px(6); // 垂直安全距离
                    
                    if (!(newPacket.x + newPacket.width + safetyDistance < o.x ||
                            o.x + o.width + safetyDistance < newPacket.x)) {

                        if (!(newPacket.y + newPacket.height + verticalSafetyDistance < o.y ||
                                o.y + o.height + verticalSafetyDistance < newPacket.y)) {
                            overlapping = true;

                            // 在所在列内重新计算位置
                            float baseWidth = screenWidth / 3f;
                            float availableWidth = baseWidth * 0.8f;
                            
                            // 重新计算新位置，确保在安全范围内且不重叠
                            int col = (int)(newPacket.x / baseWidth);
                            float columnStart = col * baseWidth;
                            float columnCenter = columnStart + baseWidth / 2f;
                            
                            // 在列内重新分布位置
                            float maxOffset = (availableWidth - newPacket.width) / 2f;
                            float randomOffset = (random.nextFloat() - 0.5f) * 2 * maxOffset;
                            
                            newPacket.x = columnCenter - newPacket.width / 2f + randomOffset;
                            
                            // 同时调整垂直位置
                            newPacket.y += DensityUtil.dp2px(2); // 向下移动2dp作为后备方案
                            // Only the first overlap per pass is handled; the loop rescans against
                            // all packets with the new position.
                            break;
                        }
                    }
                }
            }

            attempts++;
        } while (overlapping && attempts < maxAttempts);

        Logger.debug(TAG, "Adjusted packet position after " + attempts + " attempts");
    }

    /**
     * Starts an endlessly repeating horizontal shake on the packet's offsetX, then posts a
     * ShakePacketTask to the animation handler. It does nothing once the rain is stopped or the
     * view destroyed.
     */
    static void startShake(RedPacketRainView redPacketRainView, RedPacketState packet) {
        // destroy may null the field on the UI thread at any time, so posts go through this one
        // read of it.
        Handler handler = redPacketRainView.handler;
        // 安全检查
        if (!redPacketRainView.isAnimating || handler == null) {
            return;
        }
        
        // 随机摇晃幅度 (dp)
        float shakeRange = DensityUtil.dp2px(redPacketRainView.random.nextFloat() * 3 + 4);

        // The keyframes start and end at 0, so each RESTART repeat begins where the last one ended
        // without a jump.
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(packet, "shakeX",
                0, shakeRange * 0.3f, shakeRange * 0.8f, shakeRange, shakeRange * 0.6f,
                -shakeRange * 0.4f, -shakeRange * 0.9f, -shakeRange * 0.5f, shakeRange * 0.2f,
                -shakeRange * 0.3f, shakeRange * 0.1f, 0);

        // 随机摇晃持续时间
        int shakeDuration = (int) ((redPacketRainView.random.nextFloat() * 1 + 1.5f) * 300);
        shakeAnimator.setDuration(shakeDuration);
        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shakeAnimator.setRepeatMode(ValueAnimator.RESTART);
        shakeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // The set is kept on the packet so that pause, resume, stopAnimation, destroy and
        // off-screen removal can reach and cancel it.
        packet.animatorSet = new AnimatorSet();
        packet.animatorSet.play(shakeAnimator);
        packet.animatorSet.start();

        // 移动任务
        handler.post(new ShakePacketTask(redPacketRainView, packet));
    }

    /**
     * Spawns one row of 3 packets per call and chains itself for batches 0, 1 and 2, so one rain
     * has 9 packets. Nothing is spawned once isAnimating is false, which ends the chain after
     * stopAnimation or destroy.
     */
    private void startBatch(final int batch) {
        // Later batches run on the animation thread, where destroy may null the field at any time.
        Handler handler = this.handler;
        try {
            Logger.debug(TAG, "startBatch called, batchIndex: " + batch + ", isAnimating: " + isAnimating);

            // The isAnimating check is what stops a chained batch that was posted before
            // stopAnimation or destroy.
            if (batch >= 3 || !isAnimating) {
                Logger.debug(TAG, "Cannot start batch - conditions not met");
                return;
            }

            // 创建一行3个红包，确保不重叠
            Logger.debug(TAG, "Creating staggered row " + batch + " with 3 packets");

            for (int column = 0; column < 3; column++) {
                RedPacketState packet = createPacket(batch, column);
                // Position is adjusted before the packet is added, so a packet is never compared
                // with itself.
                adjustPosition(packet);

                synchronized (packets) {
                    packets.add(packet);
                }

                // 开始摇晃并移动，每个红包有轻微延迟以创造层次感
                final RedPacketState currentPacket = packet;
                // Columns start shaking 0, 50 and 100ms after the row is created.
                final int delay = column * 50; // 每个红包延迟50ms，创造波浪效果

                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startShake(RedPacketRainView.this, currentPacket);
                        }
                    }, delay);
                }
            }

            synchronized (packets) {
                Logger.debug(TAG, "Total red packets: " + packets.size());
            }

            // 如果不是最后一批，安排下一批生成
            if (batch < 2) {
                // 下一行的随机间隔
                int interval = 100 + random.nextInt(101); // 100 + 0~100 = 100-200ms

                Logger.debug(TAG, "Scheduling next row in " + interval + "ms");

                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startBatch(batch + 1);
                        }
                    }, interval);
                }
            }
        } catch (Exception e) {
            Logger.logException("startBatch ", e);
            ErrorReporter.reportError(e);
        }
    }

    /**
     * One off-screen bitmap is shared by all packets. All packets in a rain have the same width,
     * so it is normally reallocated only when that size changes.
     */
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private int cacheWidth;
    private int cacheHeight;

    /**
     * Reallocates the cache only when it is missing, recycled or of a different size, recycling
     * the old one first. On OutOfMemoryError both fields are nulled so onDraw takes the unmasked
     * drawPacket path.
     */
    private void ensureCacheBitmap(int width, int height) {
        if (destroyed) return;

        if (cacheBitmap == null || cacheBitmap.isRecycled() ||
                cacheWidth != width || cacheHeight != height) {

            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                cacheBitmap.recycle();
            }

            try {
                cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                cacheCanvas = new Canvas(cacheBitmap);
                cacheWidth = width;
                cacheHeight = height;
            } catch (OutOfMemoryError e) {
                Logger.error(TAG, "OOM when creating cached bitmap: " + e.getMessage());
                cacheBitmap = null;
                cacheCanvas = null;
            }
        }
    }

    /**
     * Moves one packet by stepSize × speed and reschedules about every 16ms on the animation
     * handler. While stopped or paused the position is left alone, and a retry is posted every
     * 16ms as long as the handler exists. destroy nulls the handler, which stops these posts.
     */
    static void movePacket(RedPacketRainView redPacketRainView, RedPacketState packet) {
        // destroy may null the field on the UI thread at any time, so posts go through this one
        // read of it.
        Handler handler = redPacketRainView.handler;
        // 安全检查
        if (!redPacketRainView.isAnimating || redPacketRainView.isPaused || handler == null) {
            // 如果在暂停状态，延迟重试
            if (handler != null) {
                handler.postDelayed(new PacketRetryTask(redPacketRainView, packet), 16);
            }
            return;
        }

        // 根据方向更新位置
        if (redPacketRainView.direction == TOP_TO_BOTTOM) {
            // 从上到下移动
            packet.y += packet.stepSize * packet.speed;
        } else {
            // 从下到上移动
            packet.y -= packet.stepSize * packet.speed;
        }

        // View.post sends the redraw to the UI thread, since invalidate must not be called from
        // the animation thread.
        redPacketRainView.post(new InvalidateTask(redPacketRainView));

        // 检查是否移出屏幕
        boolean screenOut = false;
        if (redPacketRainView.direction == TOP_TO_BOTTOM) {
            // 检查是否已经移出屏幕底部
            screenOut = packet.y > redPacketRainView.screenHeight + packet.height;
            if (screenOut) {
                Logger.debug(TAG, "Packet reached bottom, removing");
            }
        } else {
            // 检查是否已经移出屏幕顶部
            screenOut = packet.y + packet.height < -packet.height;
            if (screenOut) {
                Logger.debug(TAG, "Packet reached top, removing");
            }
        }

        if (screenOut) {
            // 红包完成了它的路径，优雅地移除它
            if (packet.animatorSet != null) {
                // The shake animator repeats forever, so it must be cancelled here or it keeps
                // running after the packet is gone.
                packet.animatorSet.cancel();
            }

            // Removal is posted to the UI thread; no further frame is scheduled for this packet.
            redPacketRainView.post(new PacketRemoveTask(redPacketRainView, packet));
        } else {
            // 继续动画循环
            if (redPacketRainView.handler != null) {
                handler.postDelayed(new PacketFrameTask(redPacketRainView, packet), 16); // ~60fps
            }
        }
    }

    public int getDirection() {
        return direction;
    }

    public String getOnlineImageUrl() {
        return onlineImageUrl;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug(TAG, "onDetachedFromWindow called, cleaning up resources");
        // Detaching always destroys, so a view that is removed and re-added stays blank.
        destroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 如果已经销毁，直接返回
        if (destroyed) {
            return;
        }

        if (redPacketBitmaps == null || redPacketBitmaps.length == 0) {
            Logger.debug(TAG, "onDraw: redPacketBitmaps is null or empty");
            return;
        }

        List<RedPacketState> currentPackets;
        // The packets are copied under the lock so the loop below does not hold the lock while
        // drawing and is unaffected by concurrent removal.
        synchronized (packets) {
            if (packets.isEmpty()) {
                return;
            }
            currentPackets = new ArrayList<>(packets);
        }


        // 确保所有红包的样式与当前样式一致
        if (!currentPackets.isEmpty() && !useOnlineImage) {
            int expectedStyle = currentStyle;
            for (int i = 0; i < currentPackets.size(); i++) {
                RedPacketState packet = currentPackets.get(i);
                if (packet.style != expectedStyle) {
                    Logger.error(TAG, "Style mismatch detected! Packet " + i + " has style " + packet.style +
                            " but expected style is " + expectedStyle + ". Fixing...");
                    packet.style = expectedStyle;
                }
            }
        }

        for (int i = 0; i < currentPackets.size(); i++) {
            RedPacketState packet = currentPackets.get(i);
            Bitmap bitmap;

            // 获取正确的bitmap
            if (useOnlineImage && onlineBitmap != null && !onlineBitmap.isRecycled()) {
                bitmap = onlineBitmap;
            } else {
                // 使用红包的style来确定使用哪个bitmap - 简单直接
                int styleIndex = packet.style;
                if (styleIndex >= 0 && styleIndex < 3) {
                    bitmap = redPacketBitmaps[styleIndex];
                } else {
                    // 如果样式无效，跳过这个红包
                    Logger.error(TAG, "onDraw: Invalid style " + packet.style + " for packet, skipping");
                    continue;
                }
            }

            if (bitmap == null || bitmap.isRecycled()) {
                Logger.debug(TAG, "onDraw: bitmap is null or recycled, useOnlineImage=" + useOnlineImage);
                continue;
            }


            // offsetX carries the shake; the hit test in onTouchEvent uses the same sum.
            float left = packet.x + packet.offsetX;
            float top = packet.y + packet.offsetY;
            int packetWidth = (int) packet.width;
            int packetHeight = (int) packet.height;

            if (packetWidth <= 0 || packetHeight <= 0 || destroyed) {
                continue;
            }


            try {
                // 使用缓存的bitmap
                ensureCacheBitmap(packetWidth, packetHeight);
                if (cacheBitmap == null || cacheCanvas == null || cacheBitmap.isRecycled()) {
                    // 如果缓存失败，使用原来的方法
                    drawPacket(canvas, bitmap, packet, left, top, packetWidth, packetHeight);
                    continue;
                }


                // 清除缓存canvas
                cacheBitmap.eraseColor(Color.TRANSPARENT);

                // 在缓存canvas上绘制图像 - 保持宽高比
                matrix.reset();

                // 计算保持宽高比的缩放比例
                float scaleX = (float) packetWidth / bitmap.getWidth();
                float scaleY = (float) packetHeight / bitmap.getHeight();
                // Fit-centre scaling keeps the whole image inside the square. For example, a
                // 200×300 bitmap in a 312 square gives scaleX 1.56 and scaleY 1.04, so scale is
                // 1.04 and the image is 208×312, centred with offsetX 52 and offsetY 0.
                float scale = Math.min(scaleX, scaleY); // 使用较小的缩放比例，确保图片完整显示

                // 设置缩放矩阵
                matrix.setScale(scale, scale);

                // 计算居中偏移
                float scaledWidth = bitmap.getWidth() * scale;
                float scaledHeight = bitmap.getHeight() * scale;
                float offsetX = (packetWidth - scaledWidth) / 2;
                float offsetY = (packetHeight - scaledHeight) / 2;

                // 应用偏移
                matrix.postTranslate(offsetX, offsetY);
                cacheCanvas.drawBitmap(bitmap, matrix, bitmapPaint);

                // 创建圆角遮罩
                float cornerRadius = DensityUtil.dp2px(12); // 圆角半径12dp
                rect.set(0, 0, packetWidth, packetHeight);
                // With the DST_IN maskPaint this clears the cache outside the rounded rect, giving
                // the image 12dp-radius corners without clipping the view canvas.
                cacheCanvas.drawRoundRect(rect, cornerRadius, cornerRadius, maskPaint);

                // 在原始canvas上绘制缓存的圆角结果
                canvas.save();
                // Rotating about the packet centre keeps a tilted packet at the same place as its
                // unrotated hit box.
                canvas.rotate(packet.rotation, left + packetWidth / 2f, top + packetHeight / 2f);
                canvas.drawBitmap(cacheBitmap, left, top, paint);
                canvas.restore();

            } catch (Exception e) {
                Logger.error(TAG, "Error drawing rounded red packet: " + e.getMessage());
                // 如果缓存失败，使用原来的方法
                drawPacket(canvas, bitmap, packet, left, top, packetWidth, packetHeight);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These sizes drive column widths, spawn positions and the off-screen test in movePacket.
        screenWidth = w;
        screenHeight = h;
        Logger.debug(TAG, "onSizeChanged: " + w + "x" + h);

        // 如果尺寸有效且需要自动启动动画
        if (w > 0 && h > 0 && !isAnimating && handler != null) {
            // 延迟一点启动动画，确保视图完全初始化
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // State is checked again because the view may have started or been destroyed
                    // during the delay.
                    if (!isAnimating && handler != null) {
                        Logger.debug(TAG, "Auto-starting red packet rain after size change");
                        startRedPacketRain();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Hit testing uses the unrotated square plus the shake offset. The first packet in list
        // order that contains the point wins.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final float x = event.getX();
            final float y = event.getY();

            List<RedPacketState> currentPackets;
            synchronized (packets) {
                currentPackets = new ArrayList<>(packets);
            }

            for (RedPacketState packet : currentPackets) {
                Rect bounds = new Rect(
                        (int) (packet.x + packet.offsetX),
                        (int) (packet.y + packet.offsetY),
                        (int) (packet.x + packet.offsetX + packet.width),
                        (int) (packet.y + packet.offsetY + packet.height)
                );

                if (bounds.contains((int) x, (int) y)) {
                    isTouchDown = true;
                    adUnit.getMacroCommon().updateClickMarcoDown(event);
                    // Returning true claims the gesture so that this view also receives the
                    // matching ACTION_UP.
                    return true;


                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The click fires only for an UP that follows a DOWN on a packet, and the flag is
            // cleared so one tap gives one callback.
            if (isTouchDown) {
                adUnit.getMacroCommon().updateClickMarcoUp(event);
                if (clickListener != null) {
                    clickListener.onRedPacketClick();
                }
                isTouchDown = false;
            }
        }
        // A DOWN that misses every packet returns false, so the rest of that gesture goes to views
        // behind this one.
        return false;
    }

    /**
     * A non-empty image URL from AdImageHelper switches to online-image mode and starts loading on
     * the single-thread executor. currentStyle is left as it was. Otherwise the local style is
     * resolved from the ad unit. Calling this before the rain starts lets createPacket pick up the
     * chosen style.
     */
    public void setAdUnit(AdgainAdUnit adUnit) {
        this.adUnit = adUnit;
        String imageUrl = AdImageHelper.getImageUrl(adUnit);
        
        if (imageUrl != null && !imageUrl.isEmpty()) {
            // 有在线图片，使用在线图片
            onlineImageUrl = imageUrl;
            useOnlineImage = true;
            Logger.debug(TAG, "Using online image: " + imageUrl);

            // 异步加载图片
            Executor executor = imageExecutor;
            // The executor is copied to a local because destroy nulls the field; it is null after
            // destroy, and then loading is skipped.
            if (executor == null) {
                Logger.error(TAG, "Image load executor is null");
                return;
            }

            executor.execute(new OnlineImageLoader(this, imageUrl));
        } else {
            // 无在线图片，根据广告类型和目标地址设置样式
            useOnlineImage = false;
            currentStyle = resolveStyle(adUnit);

            Logger.debug(TAG, "Using local image style: " + currentStyle);
        }
    }

    public void setOnRedPacketClickListener(OnRedPacketClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Safe to call more than once; the volatile flag makes later calls return at once and lets
     * draw and drawPacket on any thread see the teardown. Flags are cleared first so running loops
     * stop posting. Handler callbacks are removed before the handler is nulled. Bitmaps are
     * recycled only after packets are cleared.
     */
    public void destroy() {
        if (destroyed) {
            return; // 避免重复销毁
        }

        destroyed = true;
        Logger.debug(TAG, "destroy() called, cleaning up all resources");

        // 停止动画
        isAnimating = false;
        isPaused = false;

        // 清理Handler和线程
        if (handler != null) {
            // A null token removes every pending Runnable and message, including queued frame and
            // batch tasks.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (handlerThread != null) {
            // The thread ends by itself once its current message is done; the UI thread does not
            // wait for it.
            handlerThread.quitSafely();
            handlerThread = null;
        }

        // 清理动画
        synchronized (packets) {
            List<RedPacketState> packetsCopy = new ArrayList<>(packets);
            for (RedPacketState packet : packetsCopy) {
                if (packet.animatorSet != null) {
                    packet.animatorSet.cancel();
                    packet.animatorSet = null;
                }
            }
            packets.clear();
        }

        // 清理红包bitmap
        if (redPacketBitmaps != null) {
            for (Bitmap bitmap : redPacketBitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            redPacketBitmaps = null;
        }

        // 清理在线图片
        if (onlineBitmap != null && !onlineBitmap.isRecycled()) {
            onlineBitmap.recycle();
            onlineBitmap = null;
        }

        // 清理缓存bitmap
        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        cacheCanvas = null;
        cacheWidth = 0;
        cacheHeight = 0;

        // 清理线程池
        if (imageExecutor != null) {
            // A running image load is interrupted, not awaited, so the UI thread does not block.
            imageExecutor.shutdownNow();
            imageExecutor = null;
        }

        // 清理其他资源
        if (bitmapPaint != null) {
            bitmapPaint = null;
        }
        if (maskPaint != null) {
            maskPaint = null;
        }
        if (paint != null) {
            paint = null;
        }
        if (matrix != null) {
            matrix = null;
        }
        if (path != null) {
            path = null;
        }
        if (rect != null) {
            rect = null;
        }

        // 清理回调
        clickListener = null;

        Logger.debug(TAG, "destroy() completed");
    }

    public boolean isAnimating() {
        return isAnimating;
    }

    /**
     * isPaused makes movePacket stop moving while it keeps rescheduling itself. The shake
     * animators are paused separately, so both halves of the motion freeze together.
     */
    public void pause() {
        isPaused = true;
        // 暂停所有动画
        synchronized (packets) {
            for (RedPacketState packet : packets) {
                if (packet.animatorSet != null) {
                    packet.animatorSet.pause();
                }
            }
        }
    }

    /**
     * The reverse of pause: movement picks up on the next 16ms retry and the shake animators
     * continue from where they stopped.
     */
    public void resume() {
        isPaused = false;
        // 恢复所有动画
        synchronized (packets) {
            for (RedPacketState packet : packets) {
                if (packet.animatorSet != null) {
                    packet.animatorSet.resume();
                }
            }
        }
    }

    /**
     * Does nothing while already animating, before the view has a size, or after destroy. Old
     * packets are cleared before batch 0.
     */
    public void startRedPacketRain() {
        Logger.debug(TAG, "startRedPacketRain called, isAnimating: " + isAnimating +
                ", screenWidth: " + screenWidth + ", screenHeight: " + screenHeight);

        // All four checks must pass: not already running, a non-zero size from onSizeChanged, and
        // a handler that destroy has not nulled.
        if (!isAnimating && screenWidth != 0 && screenHeight != 0 && handler != null) {
            synchronized (packets) {
                // Packets from an earlier rain are dropped, so only the new nine are drawn.
                packets.clear();
            }
            isAnimating = true;
            isPaused = false;

            Logger.debug(TAG, "Starting red packet rain animation with " +
                    (useOnlineImage ? "online image" : "local style " + currentStyle) +
                    ", direction=" + (direction == TOP_TO_BOTTOM ? "TOP_TO_BOTTOM" : "BOTTOM_TO_TOP"));
            // The first batch runs on the calling thread; batches 1 and 2 are posted to the
            // animation handler.
            startBatch(0);
        } else {
            Logger.debug(TAG, "Cannot start red packet rain - conditions not met");
        }
    }

    /**
     * Clears the flags and packets so batch chains and move loops stop changing positions.
     * Resources are kept, so startRedPacketRain can run again later.
     */
    public void stopAnimation() {
        isAnimating = false;
        isPaused = false;

        synchronized (packets) {
            Logger.debug(TAG, "Stopping animation, clearing " + packets.size() + " packets");
            List<RedPacketState> packetsCopy = new ArrayList<>(packets);
            // 取消所有动画
            for (RedPacketState packet : packetsCopy) {
                if (packet.animatorSet != null) {
                    packet.animatorSet.cancel();
                }
            }

            packets.clear();
        }

        // The invalidate is posted, so this method may be called from any thread; the next draw
        // sees an empty list and draws no packets.
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }
}
