/*
 * Binds three views of MainActivity's layout to its fields by id when ButterKnife binds the
 * activity, and returns an unbinder holding the activity.
 */
package com.veltemex.coderoute.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.veltemex.coderoute.R;

/**
 * Binds the toolbar, root layout and hamburger view of {@link MainActivity}.
 *
 * @param <T> the bound activity type.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements butterknife.internal.ViewBinder {

    @Override
    public final Unbinder bind(final Finder finder, final Object target, Object source) {
        MainActivity activity = (MainActivity) target;
        ViewBinderUnbinder unbinder = new ViewBinderUnbinder<>(activity);

        View view;
        // These are required lookups, and the quoted description names the field in the error
        // raised when the id is absent.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        activity.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");

        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        activity.root = finder.castView(view, R.id.root, "field 'root'");


        view = finder.findRequiredView(source, R.id.content_hamburger, "field 'contentHamburger'");
        // contentHamburger is a plain View field, so no cast is made.
        activity.contentHamburger = view;


        return unbinder;
    }

    protected static final class ViewBinderUnbinder<T extends MainActivity> implements Unbinder {
        private T activity;

        protected ViewBinderUnbinder(T target) {
            this.activity = target;
        }

        /**
         * unbind() does nothing, so the activity's fields keep their views.
         */
        @Override
        public void unbind() {
        }

    }
}
