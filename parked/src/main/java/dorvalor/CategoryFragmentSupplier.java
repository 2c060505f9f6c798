/*
 * Supplies one of two CategoryFragment values on each invoke call, with the constructor id
 * deciding which.
 */
package dorvalor;

import com.samsung.knox.securefolder.rcpcomponents.addfiles.view.CategoryFragment;

public final class CategoryFragmentSupplier implements ue.a_2 {

    public final int id;

    public final CategoryFragment categoryFragment;

    public CategoryFragmentSupplier(CategoryFragment categoryFragment, int id) {
        this.id = id;
        this.categoryFragment = categoryFragment;
    }

    @Override // ue.a_2
    public final Object invoke() {
        int id = this.id;
        CategoryFragment categoryFragment = this.categoryFragment;
        // Id 0 calls resolveMainUserId_delegate and any other id calls inflateBinding_delegate.
        // Nothing here caches the result, so each call reaches the factory again.
        switch (id) {
            case 0:
                return CategoryFragment.resolveMainUserId_delegate$lambda$0(categoryFragment);
            default:
                return CategoryFragment.inflateBinding_delegate$lambda$8(categoryFragment);
        }
    }
}
