// Stand-in for the com.wenchao.cardstack library, which no registry serves: a small card stack
// written from its callers. The adapter's cards are shown from the one on top, the few below it
// offset by the stack margin; the top card follows a drag and leaves when the listener's swipeEnd
// answers true.
package com.wenchao.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class CardStack extends FrameLayout {

    private static final int SHOWN = 3;

    private int contentResource;
    private int stackMargin;
    private CardEventListener listener;
    private Adapter adapter;
    private int index;
    private float downX;
    private float downY;

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentResource(int contentResource) {
        this.contentResource = contentResource;
    }

    public void setStackMargin(int stackMargin) {
        this.stackMargin = stackMargin;
    }

    public void setListener(CardEventListener listener) {
        this.listener = listener;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        index = 0;
        showCards();
    }

    private void showCards() {
        removeAllViews();
        // The lowest card is added first, so the top card is drawn last and gets the touches.
        for (int i = Math.min(index + SHOWN, adapter.getCount()) - 1; i >= index; i--) {
            View card = LayoutInflater.from(getContext()).inflate(contentResource, this, false);
            card = adapter.getView(i, card, this);
            card.setTranslationY((i - index) * stackMargin);
            if (i == index) {
                card.setOnTouchListener(this::onTopCardTouch);
            }
            addView(card);
        }
    }

    private boolean onTopCardTouch(View card, MotionEvent event) {
        float distanceX = event.getRawX() - downX;
        float distanceY = event.getRawY() - downY;
        // Sections 0 to 3: left or right, then up or down, of where the touch began.
        int section = (distanceX > 0 ? 1 : 0) + (distanceY > 0 ? 2 : 0);
        float distance = (float) Math.hypot(distanceX, distanceY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                listener.swipeStart(0, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                card.setTranslationX(distanceX);
                card.setTranslationY(distanceY);
                listener.swipeContinue(section, distanceX, distanceY);
                break;
            case MotionEvent.ACTION_UP:
                if (distance == 0) {
                    listener.topCardTapped();
                } else if (listener.swipeEnd(section, distance)) {
                    listener.discarded(index++, section);
                    showCards();
                } else {
                    card.setTranslationX(0);
                    card.setTranslationY(0);
                }
                break;
        }
        return true;
    }

    public interface CardEventListener {

        boolean swipeStart(int section, float distance);

        boolean swipeContinue(int section, float distanceX, float distanceY);

        boolean swipeEnd(int section, float distance);

        void discarded(int index, int direction);

        void topCardTapped();
    }
}
