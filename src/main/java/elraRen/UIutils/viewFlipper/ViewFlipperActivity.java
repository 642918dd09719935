/*
 * Shows three inflated pages labelled 0, 1 and 2 in a ViewFlipper and switches between them with
 * horizontal swipes detected across the whole activity, animating each switch.
 */
package elraRen.UIutils.viewFlipper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.jallara.recovery.BaseActivity;
import com.jallara.recovery.R;

public class ViewFlipperActivity extends BaseActivity {

    //flipper

    private ViewFlipper mViewFlipper;
    /**
     * This is set on each ACTION_DOWN and read on the following ACTION_UP.
     */
    private float startX;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flipper_activity);
        mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
        inflater = LayoutInflater.from(this);
        for (int i = 0; i < 3; i++) {
            View flipperItem = inflater.inflate(R.layout.flipper_inner, null);
            TextView tView = (TextView) flipperItem.findViewById(R.id.text);
            tView.setText(String.valueOf(i));
            mViewFlipper.addView(flipperItem);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            //按下去的时候获取X坐标
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                break;
            //当抬起时的时候,判断获取手指的X坐标
            case MotionEvent.ACTION_UP:
                //X轴向右滑动超过100px就执行,下一页动画
                if (ev.getX() - startX > 100) {
                    Toast.makeText(this, "右滑", Toast.LENGTH_SHORT).show();
                    next(null);
                } else if (ev.getX() - startX < -100) {
                    Toast.makeText(this, "左滑", Toast.LENGTH_SHORT).show();
                    prev(null);
                }
                break;
        }
        // The event is always passed on, so child views still get their touches whether or not a
        // swipe was detected.
        return super.dispatchTouchEvent(ev);
    }



    /**
     * 显示上一页
     *
     * @param v
     */
    public void prev(View v) {
        mViewFlipper.setInAnimation(this, R.anim.in_rightleft);
        mViewFlipper.setOutAnimation(this, R.anim.out_rightleft);
        mViewFlipper.showPrevious();
        mViewFlipper.stopFlipping();
    }

    /**
     * 显示下一页
     *
     * @param v
     */
    public void next(View v) {
        mViewFlipper.setInAnimation(this, R.anim.in_leftright);
        mViewFlipper.setOutAnimation(this, R.anim.out_leftright);
        mViewFlipper.showNext();
        // stopFlipping halts any automatic flipping, so the page chosen by hand stays shown.
        mViewFlipper.stopFlipping();
    }


}
