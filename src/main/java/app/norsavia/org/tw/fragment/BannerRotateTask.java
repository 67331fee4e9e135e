/*
 * Runnable that shows the fragment's current banner message on the flipper, moves the shared
 * bannerIndex on by one, and posts itself again on the same handler so the banner keeps turning.
 */
package app.norsavia.org.tw.fragment;

import android.os.Handler;

import app.norsavia.org.tw.util.PrismFlipper;

final class BannerRotateTask implements Runnable {
    final DoctorHistoryFragment fragment;
    final PrismFlipper flipper;
    final String[] messages;
    final Handler handler;

    BannerRotateTask(DoctorHistoryFragment fragment, PrismFlipper flipper, String[] messages, Handler handler) {
        this.fragment = fragment;
        this.flipper = flipper;
        this.messages = messages;
        this.handler = handler;
    }

    @Override
    public void run() {
        // 将 flipper 中显示的文本切换为下一个文本
        String text = messages[fragment.bannerIndex];
        // bannerIndex is kept on the fragment so it lasts between runs. With index 2, messages[2]
        // is shown and the index wraps to (2+1)%3 = 0.
        flipper.flipToText(text);
        // 更新索引，循环播放
        fragment.bannerIndex = (fragment.bannerIndex + 1) % 3;
        // 延时 4 秒再进行切换
        handler.postDelayed(this, 4000);// 重复自身以实现循环播放
    }
}
