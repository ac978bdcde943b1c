/*
 * A one-frame step for a packet; the stepping itself is done by movePacket, and subclasses add a
 * check or a name while reusing this run.
 */
package com.elvazo.ltsdk.gt.api.base.view;

/** The next step of a moving packet, about 16ms after the last. */
class PacketFrameTask implements Runnable {
    final RedPacketRainView view;
    final RedPacketRainView.RedPacketState packet;

    PacketFrameTask(RedPacketRainView view, RedPacketRainView.RedPacketState packet) {
        this.view = view;
        this.packet = packet;
    }

    @Override
    public void run() {
        // Reads both fields on each run, so the same task object can be posted again for every
        // later frame.
        RedPacketRainView.movePacket(view, packet);
    }
}
