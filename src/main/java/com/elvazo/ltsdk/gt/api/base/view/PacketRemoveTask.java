/*
 * Posted to the UI thread once a packet is off screen; it removes the packet under the list's
 * lock, clears isAnimating when that empties the list, and asks for a redraw either way.
 */
package com.elvazo.ltsdk.gt.api.base.view;

/**
 * Takes a packet that left the screen off the list, on the UI thread; when the last one has gone
 * the rain is over, and it can be started again.
 */
class PacketRemoveTask implements Runnable {
    private final RedPacketRainView view;
    private final RedPacketRainView.RedPacketState packet;

    PacketRemoveTask(RedPacketRainView view, RedPacketRainView.RedPacketState packet) {
        this.view = view;
        this.packet = packet;
    }

    @Override
    public void run() {
        // Locked on the list itself, the same lock PacketRetryTask takes, because other tasks read
        // or change it too.
        synchronized (view.packets) {
            // remove returns false for a packet already gone, so a second removal task for it
            // cannot reset isAnimating.
            if (view.packets.remove(packet) && view.packets.isEmpty()) {
                view.isAnimating = false;
            }
        }
        view.invalidate();
    }
}
