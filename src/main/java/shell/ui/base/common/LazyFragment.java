/*
 * Tracks whether a fragment is really visible and forwards changes to nested LazyFragments.
 * Resume, pause, hidden changes and user-visible-hint changes all route to dispatchVisible or
 * dispatchInvisible. These flip the visible flag only on an actual change, then call the
 * onVisible/onFirstVisible/onReload or onInvisible hooks and repeat the dispatch on child
 * fragments. A child cannot become visible while its LazyFragment parent is not.
 */
package shell.ui.base.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 跟踪自身可见状态并分发给子 Fragment 的 Fragment 基类。
 */
public class LazyFragment extends Fragment implements LazyLoadable {
    /**
     * True until the first transition to visible; it selects onFirstVisible over onReload.
     */
    public boolean firstVisible = true;
    /**
     * Guards against repeating hooks when several callbacks report the same change.
     */
    public boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            dispatchVisible();
        } else {
            dispatchInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchInvisible();
        } else {
            dispatchVisible();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchInvisible();
    }

    public final void dispatchVisible() {
        // 父 Fragment 不可见时子 Fragment 也不算可见
        Fragment parent = getParentFragment();
        if (parent != null) {
            LazyFragment parentFragment = (parent instanceof LazyFragment) ? (LazyFragment) parent : null;
            // Only a LazyFragment parent can block; other parent types are ignored.
            if (parentFragment != null && !parentFragment.isCurrentlyVisible()) {
                return;
            }
        }

        // A resumed but hidden fragment, for example, stays invisible until
        // onHiddenChanged(false).
        if (isResumed() && !isHidden() && getUserVisibleHint()) {
            if (!visible) {
                visible = true;
                onVisible();
                // First resume gives onVisible then onFirstVisible; after a pause and a resume it
                // gives onInvisible, then onVisible and onReload.
                if (firstVisible) {
                    firstVisible = false;
                    onFirstVisible();
                } else {
                    onReload();
                }
                // Runs after visible is set, because children check this parent's
                // isCurrentlyVisible and would otherwise return early.
                dispatchVisibleToChildren();
            }
        }
    }

    public final void dispatchVisibleToChildren() {
        FragmentManager cFm = getChildFragmentManager();
        Iterable<Fragment> fragments = cFm.getFragments();
        for (Object obj : fragments) {
            Fragment frag = (obj instanceof Fragment) ? (Fragment) obj : null;
            if (frag != null && (frag instanceof LazyFragment)) {
                ((LazyFragment) frag).dispatchVisible();
            }
        }
    }

    public boolean isCurrentlyVisible() {
        return visible;
    }

    public final void dispatchInvisible() {
        // Makes repeated calls, such as onPause after hiding, a no-op.
        if (!visible) {
            return;
        }
        visible = false;
        onInvisible();
        dispatchInvisibleToChildren();
    }

    public final void dispatchInvisibleToChildren() {
        FragmentManager cFm = getChildFragmentManager();
        Iterable<Fragment> fragments = cFm.getFragments();
        for (Object obj : fragments) {
            Fragment frag = (obj instanceof Fragment) ? (Fragment) obj : null;
            if (frag != null && (frag instanceof LazyFragment)) {
                ((LazyFragment) frag).dispatchInvisible();
            }
        }
    }

    /** 每次变为可见时调用。 */
    public void onVisible() {
        LazyLoadable.Notifier.notifyVisible(this);
    }

    /** 变为不可见时调用。 */
    public void onInvisible() {
        LazyLoadable.Notifier.notifyInvisible(this);
    }

    /** 第一次可见时调用，只调用一次。 */
    public void onFirstVisible() {
        LazyLoadable.Notifier.notifyFirstVisible(this);
    }

    /** 非首次可见时调用。 */
    public void onReload() {
        LazyLoadable.Notifier.notifyReload(this);
    }
}
