/*
 * The same step as PacketFrameTask; only the type tells the first step after the shake apart from
 * later ones.
 */
package com.elvazo.ltsdk.gt.api.base.view;

/** The first step of a packet, once its shake has started. */
class ShakePacketTask extends PacketFrameTask {

    ShakePacketTask(RedPacketRainView view, RedPacketRainView.RedPacketState packet) {
        super(view, packet);
    }
}
