// Stand-in for the countdowntimer library's listener: ticks (milliseconds left), finish and cancel.
package in.xiandan.countdowntimer;

public interface OnCountDownTimerListener {
    void onTick(long millisUntilFinished);

    void onFinish();

    void onCancel();
}
