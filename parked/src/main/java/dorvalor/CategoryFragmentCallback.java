/*
 * Passes one argument to one of two CategoryFragment handlers, selected by the id fixed at
 * construction, and returns that handler's result.
 */
package dorvalor;

import com.samsung.knox.securefolder.rcpcomponents.addfiles.view.CategoryFragment;
import com.samsung.knox.securefolder.rcpcomponents.constant.AddFilesFragmentType;

import java.util.List;

public final class CategoryFragmentCallback implements ue.b_2 {

    public final int id;

    public final CategoryFragment categoryFragment;

    public CategoryFragmentCallback(CategoryFragment categoryFragment, int id) {
        this.id = id;
        this.categoryFragment = categoryFragment;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        int id = this.id;
        CategoryFragment categoryFragment = this.categoryFragment;
        // Id 0 expects an AddFilesFragmentType. Any other id expects a List, which is passed on as
        // a raw List with no check of its element type.
        switch (id) {
            case 0:
                return CategoryFragment.dismissDialogIfAddFiles$lambda$2(categoryFragment, (AddFilesFragmentType) obj);
            default:
                return CategoryFragment.submitCategoryList$lambda$1(categoryFragment, (List) obj);
        }
    }
}
