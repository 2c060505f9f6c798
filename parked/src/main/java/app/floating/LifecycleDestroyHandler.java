/*
 * Lifecycle observer that acts on destroy: kind 0 resets a FloatingLayout, and any other kind runs
 * a ScopeAction on a Scope.
 */
package app.floating;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.scope.Scope;
import app.scope.ScopeAction;

public final class LifecycleDestroyHandler implements DefaultLifecycleObserver {
    public final int kind;
    public final Object target;

    public LifecycleDestroyHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        switch (kind) {
            case 0:
                FloatingLayout floatingLayout = (FloatingLayout) this.target;
                floatingLayout.reset();
                // After the reset, the owner's lifecycle b is called with this observer.
                owner.getLifecycle().b(this);
                return;
            default:
                Scope scope = (Scope) this.target;
                final ScopeAction action = new ScopeAction(0, scope);
                // The action runs while holding the scope's monitor, so it cannot run at the same
                // time as other code synchronized on that scope.
                synchronized (scope) {
                    action.invoke();
                }
                return;
        }
    }

}
