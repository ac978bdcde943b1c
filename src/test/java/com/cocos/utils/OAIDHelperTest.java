/*
 * Robolectric tests of OAIDHelper's callback contract. Every caller gets exactly one answer;
 * callers arriving during a request wait for that request's answer; a null context answers at
 * once; and with no certificate the answer is empty and nothing is kept, so the next call tries
 * again.
 */
package com.cocos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class OAIDHelperTest {

    @Test
    public void callersDuringOneRequestGetOneAnswerEach() throws Exception {
        // requestRunning shows the first request has reached the blocking point, and release lets
        // it go on.
        CountDownLatch requestRunning = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // The first request stops while it looks up the certificate's name.
        Context app = RuntimeEnvironment.getApplication();
        // Blocks inside getPackageName, which the comment above says the request calls while
        // looking up the certificate's name.
        Context slowApp = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                requestRunning.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return super.getPackageName();
            }
        };
        // The helper is given this context but works with its application context, which is the
        // blocking one.
        Context caller = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return slowApp;
            }
        };
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        Thread request = new Thread(() -> OAIDHelper.getOAID(caller, first::add));
        request.start();
        // Waits until the first request is stuck, so the next call overlaps it for certain.
        requestRunning.await();

        // The second call arrives mid-request and gets no answer yet; it waits for the request in
        // progress.
        OAIDHelper.getOAID(app, second::add);
        assertTrue(second.isEmpty());
        release.countDown();
        request.join();

        // Both callers get exactly one answer each, the empty string, since no certificate is
        // present in the test.
        assertEquals(List.of(""), first);
        assertEquals(List.of(""), second);
    }

    @Test
    public void nullContextGetsEmptyAtOnce() {
        List<String> answers = new ArrayList<>();
        // With a null context the answer comes before getOAID returns, on the caller's thread.
        OAIDHelper.getOAID(null, answers::add);
        assertEquals(List.of(""), answers);
    }

    @Test
    public void missingCertificateAnswersEmptyAndLetsTheNextCallTryAgain() {
        List<String> answers = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        OAIDHelper.getOAID(app, answers::add);
        OAIDHelper.getOAID(app, answers::add);
        // Two calls give two empty answers, and no value is cached.
        assertEquals(List.of("", ""), answers);
        assertEquals("", OAIDHelper.getCachedOAID());
        long missing = ShadowLog.getLogsForTag("OAIDHelper").stream()
                .filter(log -> log.type == Log.ERROR && log.msg.equals("OAID certificate is missing")).count();
        // The missing-certificate error is logged twice, which shows the second call looked again
        // instead of reusing the first failure.
        assertEquals(2, missing);
    }
}
