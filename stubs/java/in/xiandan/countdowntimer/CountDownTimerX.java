// Stand-in for the countdowntimer library's CountDownTimerX: android.os.CountDownTimer (create it on the main thread).
package in.xiandan.countdowntimer;

import android.os.CountDownTimer;

public class CountDownTimerX {
    private final CountDownTimer timer;
    private OnCountDownTimerListener listener;

    public CountDownTimerX(long millisInFuture, long countDownInterval) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        timer.start();
    }

    public void stop() {
        timer.cancel();
        if (listener != null) {
            listener.onCancel();
        }
    }
}
