/*
 * Runs a packet's step only while the packet is still on the list, checking under the list's lock
 * before it hands over to the normal frame step.
 */
package com.elvazo.ltsdk.gt.api.base.view;

/**
 * Tries a packet's step again while the rain is paused or stopped. A packet that stopAnimation
 * took off the list is dropped, so it does not move again unseen in a later rain.
 */
class PacketRetryTask extends PacketFrameTask {

    PacketRetryTask(RedPacketRainView view, RedPacketRainView.RedPacketState packet) {
        super(view, packet);
    }

    @Override
    public void run() {
        // Only the check is locked; the step runs after the lock is released.
        synchronized (view.packets) {
            if (!view.packets.contains(packet)) {
                return;
            }
        }
        super.run();
    }
}
