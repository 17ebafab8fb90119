/*
 * Steps of the upload handshake on a GattUploader, picked by step number. Most steps send one
 * command and pass the next HandshakeStep as its follow-up, or hand scheduleStep a state, a delay
 * and the step to run. One chain goes 7, 2, 3, then 4 after 400 ms, 5, and finally 6, which sends
 * the file-type setting.
 */
package app.bridge2;

import app.gatt.codec.PacketFramer;

public final class HandshakeStep implements Runnable {
    public final int step;
    public final GattUploader owner;

    public HandshakeStep(GattUploader uploader, int step) {
        this.step = step;
        this.owner = uploader;
    }

    @Override
    public final void run() {
        GattUploader uploader = this.owner;
        switch (this.step) {
            case 0:
                uploader.log("未收到 9EE6 ready，按开源客户端策略继续上传");
                uploader.requestFileInfo();
                return;
            case 1:
                uploader.requestFileOpen();
                return;
            case 2:
                uploader.sendCommand(GattUploader.hexToBytes("9eb50b29010080"), "读取设备状态", new HandshakeStep(uploader, 3), 0);
                return;
            case 3:
                uploader.handler.postDelayed(new HandshakeStep(uploader, 4), 400L);
                return;
            case 4:
                // Step 4 stops unless the uploader is unfinished and still in state 15. It then
                // moves to state 13 before sending, which matches the state that step 5 passes to
                // scheduleStep.
                if (uploader.finished || uploader.state != 15) {
                    return;
                }
                uploader.state = 13;
                uploader.log("发送 FD02 文件传输 bootstrap：9ED3/C7");
                uploader.sendCommand(GattUploader.hexToBytes("9ed30bc6010001"), "读取屏幕信息", new HandshakeStep(uploader, 5), 0);
                return;
            case 5:
                uploader.scheduleStep(13, 3000L, new HandshakeStep(uploader, 6));
                return;
            case 6:
                uploader.log("未收到 C7，按开源客户端策略继续设置文件类型");
                uploader.sendFileTypeSetting();
                return;
            case 7:
                uploader.sendCommand(GattUploader.hexToBytes("9e200816010001"), "切换显示状态", new HandshakeStep(uploader, 2), 0);
                return;
            case 8:
                int i = uploader.state;
                // Step 8 only runs from state 4 or 5, sets state 5, writes a framed packet with a
                // fresh sequence byte, and hands step 1 to scheduleStep for state 5 after 1500 ms.
                if (i == 4 || i == 5) {
                    uploader.state = 5;
                    uploader.writeCharacteristic(uploader.commandChar, PacketFramer.frame(new byte[]{(byte) uploader.nextSequence(), -1, -1, -1, -1, 1}, 192, 3));
                    uploader.scheduleStep(5, 1500L, new HandshakeStep(uploader, 1));
                    return;
                }
                return;
            case 9:
                uploader.syncTime();
                return;
            case 10:
                uploader.sendWindowChunk();
                return;
            case 11:
                uploader.sendMetadata();
                return;
            case 12:
                uploader.requestCommit();
                return;
            case 13:
                uploader.scheduleStep(14, 3000L, new HandshakeStep(uploader, 0));
                return;
            default:
                // Every step number not listed above, 14 included, starts the session.
                uploader.requestSessionStart();
                return;
        }
    }
}
