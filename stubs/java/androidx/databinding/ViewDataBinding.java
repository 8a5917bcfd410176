/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime), which is not served.
 * Only what the app's checked-in binding classes (in.soldatia.dlone.databinding) call. Views are found once,
 * by their binding_N tags and by the ids a binding names; a requested rebind runs at once on the calling
 * thread (the app has no lifecycle owners, observable fields or included binding layouts).
 */
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private static final String LAYOUT_TAG = "layout/";
    private static final String BINDING_TAG = "binding_";

    private final View mRoot;
    /** True while a pass runs: a rebind asked for meanwhile is taken up by the running pass. */
    private boolean mExecuting;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    protected void requestRebind() {
        executePendingBindings();
    }

    public void executePendingBindings() {
        if (mExecuting) {
            return;
        }
        mExecuting = true;
        try {
            while (hasPendingBindings()) {
                executeBindings();
            }
        } finally {
            mExecuting = false;
        }
    }

    protected void notifyPropertyChanged(int fieldId) {
        // Nothing in the app observes a binding, so there is no one to tell.
    }

    protected void setRootTag(View root) {
        // The runtime tags the root with its binding for DataBindingUtil.getBinding, which the app never calls.
    }

    public static double safeUnbox(Double boxed) {
        return boxed == null ? 0.0 : boxed;
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * Walks the tree under root: the root (tagged "layout/NAME_0") goes to slot 0, a view tagged "binding_N"
     * to slot N, and any other view whose id viewsWithIds lists to that id's slot.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapView(root, true, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapView(View view, boolean isRoot, Object[] bindings, SparseIntArray viewsWithIds) {
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith(LAYOUT_TAG)) {
                index = 0;
            } else if (text.startsWith(BINDING_TAG)) {
                index = Integer.parseInt(text.substring(BINDING_TAG.length()));
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapView(group.getChildAt(i), false, bindings, viewsWithIds);
            }
        }
    }

    /** Layouts a binding layout includes; none of the app's do, so bindings always pass null. */
    protected static class IncludedLayouts {
    }
}
