// Small working replacement for MagicIndicator's BadgePagerTitleView (app/dialog/TabTitleAdapter.kt):
// wraps a title and places a badge view by an x and a y rule; with auto-cancel the badge goes away
// once the title is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Unlike MagicIndicator's class, this stub does not implement IMeasurablePagerTitleView.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;
    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (this.innerPagerTitleView instanceof View) {
            removeView((View) this.innerPagerTitleView);
        }
        this.innerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, 0,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getBadgeView() {
        return badgeView;
    }

    public void setBadgeView(View badgeView) {
        if (this.badgeView != null) {
            removeView(this.badgeView);
        }
        this.badgeView = badgeView;
        if (badgeView != null) {
            LayoutParams lp = badgeView.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) badgeView.getLayoutParams()
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(badgeView, lp);
        }
    }

    public void setXBadgeRule(BadgeRule rule) {
        this.xBadgeRule = rule;
    }

    public void setYBadgeRule(BadgeRule rule) {
        this.yBadgeRule = rule;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (badgeView == null || !(innerPagerTitleView instanceof View)) {
            return;
        }
        View inner = (View) innerPagerTitleView;
        int w = badgeView.getMeasuredWidth();
        int h = badgeView.getMeasuredHeight();
        int x = xBadgeRule == null ? badgeView.getLeft() : edge(xBadgeRule.getAnchor(), inner) + xBadgeRule.getOffset();
        int y = yBadgeRule == null ? badgeView.getTop() : edge(yBadgeRule.getAnchor(), inner) + yBadgeRule.getOffset();
        badgeView.layout(x, y, x + w, y + h);
    }

    /**
     * Resolves only the eight edge anchors; MagicIndicator also offers centre anchors such as
     * CENTER_X.
     */
    private static int edge(BadgeAnchor anchor, View inner) {
        switch (anchor) {
            case LEFT:
                return inner.getLeft();
            case TOP:
                return inner.getTop();
            case RIGHT:
                return inner.getRight();
            case BOTTOM:
                return inner.getBottom();
            case CONTENT_LEFT:
                // Content edges come from the inner view's padding here, while MagicIndicator
                // reads them from an inner IMeasurablePagerTitleView's getContentLeft and matching
                // methods.
                return inner.getLeft() + inner.getPaddingLeft();
            case CONTENT_TOP:
                return inner.getTop() + inner.getPaddingTop();
            case CONTENT_RIGHT:
                return inner.getRight() - inner.getPaddingRight();
            default:
                return inner.getBottom() - inner.getPaddingBottom();
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
        if (autoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }
}
