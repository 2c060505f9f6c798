/*
 * Builds a holder for the add-apps layout that gives callers direct fields for eleven views plus
 * the root. Callers either inflate the layout through one of the two inflate overloads or pass an
 * already inflated root to bind. Both inflate overloads end in bind, which is where every field
 * gets its value. bind tries the ids in a fixed order and stops at the first one for which
 * R2.a_2.q returns null, throwing an exception that names that id. Instances never change after
 * construction, and getRoot hands back the root that bind received.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.picker.widget.SeslAppPickerSelectLayout;

import com.samsung.knox.common.view.ShapeAppCompatButton;
import com.samsung.knox.securefolder.launcher.R$id;
import com.samsung.knox.securefolder.launcher.R$layout;

import p1.a_2;

/**
 * Implements a_2 through getRoot. The constructor is private and every field is final, so the only
 * way to get an instance is through bind.
 */
public final class AddAppsActivityBinding implements a_2 {
   @NonNull
   public final ConstraintLayout activityContents;
   @NonNull
   public final ShapeAppCompatButton addButton;
   @NonNull
   public final SeslAppPickerSelectLayout appPickerSelectLayout;
   @NonNull
   public final LinearLayout buttonLayout;
   @NonNull
   public final ShapeAppCompatButton cancelButton;
   @NonNull
   public final ConstraintLayout contentLayout;
   @NonNull
   public final LinearLayout noAppsLayout;
   @NonNull
   public final LinearLayout selectAllButtonLayout;
   @NonNull
   public final AppCompatCheckBox selectAllCheckBox;
   @NonNull
   public final AppCompatTextView selectAllText;
   @NonNull
   public final Toolbar toolbar;
   /**
    * The root is private and reachable only through getRoot. It is typed ConstraintLayout because
    * bind casts the incoming root to that type.
    */
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * Stores the references without checking them, because bind has already rejected null for each
    * view before calling this.
    */
   private AddAppsActivityBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityContents,
      @NonNull ShapeAppCompatButton addButton,
      @NonNull SeslAppPickerSelectLayout appPickerSelectLayout,
      @NonNull LinearLayout buttonLayout,
      @NonNull ShapeAppCompatButton cancelButton,
      @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout noAppsLayout,
      @NonNull LinearLayout selectAllButtonLayout,
      @NonNull AppCompatCheckBox selectAllCheckBox,
      @NonNull AppCompatTextView selectAllText,
      @NonNull Toolbar toolbar
   ) {
      this.rootView = rootView;
      this.activityContents = activityContents;
      this.addButton = addButton;
      this.appPickerSelectLayout = appPickerSelectLayout;
      this.buttonLayout = buttonLayout;
      this.cancelButton = cancelButton;
      this.contentLayout = contentLayout;
      this.noAppsLayout = noAppsLayout;
      this.selectAllButtonLayout = selectAllButtonLayout;
      this.selectAllCheckBox = selectAllCheckBox;
      this.selectAllText = selectAllText;
      this.toolbar = toolbar;
   }

   /**
    * Inflates with no parent, so the root comes back detached and the caller must attach getRoot()
    * to a view hierarchy itself.
    */
   public static AddAppsActivityBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static AddAppsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent together with false lets the parent generate layout parameters for the root
      // without attaching it. Attaching, if requested, happens in the next step.
      View root = inflater.inflate(R$layout.add_apps_activity, parent, false);
      // When attachToParent is true, the root is added as the last child of parent, so parent must
      // be non-null in that case.
      if (attachToParent) {
         parent.addView(root);
      }

      // bind runs after any attach, so if a view is missing, the exception is thrown with the root
      // already added to parent.
      return bind(root);
   }

   @NonNull
   public static AddAppsActivityBinding bind(@NonNull View rootView) {
      // id is reassigned before each lookup, so when a null check fails it still holds the id that
      // failed. For example, if activity_contents and add_button are found but
      // app_picker_select_layout is not, id equals R$id.app_picker_select_layout when control
      // falls out of the ifs.
      int id = R$id.activity_contents;
      ConstraintLayout activityContents = (ConstraintLayout) R2.a_2.q(rootView, id);
      if (activityContents != null) {
         id = R$id.add_button;
         ShapeAppCompatButton addButton = (ShapeAppCompatButton) R2.a_2.q(rootView, id);
         if (addButton != null) {
            id = R$id.app_picker_select_layout;
            SeslAppPickerSelectLayout appPickerSelectLayout = (SeslAppPickerSelectLayout) R2.a_2.q(rootView, id);
            if (appPickerSelectLayout != null) {
               id = R$id.button_layout;
               LinearLayout buttonLayout = (LinearLayout) R2.a_2.q(rootView, id);
               if (buttonLayout != null) {
                  id = R$id.cancel_button;
                  ShapeAppCompatButton cancelButton = (ShapeAppCompatButton) R2.a_2.q(rootView, id);
                  if (cancelButton != null) {
                     id = R$id.content_layout;
                     ConstraintLayout contentLayout = (ConstraintLayout) R2.a_2.q(rootView, id);
                     if (contentLayout != null) {
                        id = R$id.no_apps_layout;
                        LinearLayout noAppsLayout = (LinearLayout) R2.a_2.q(rootView, id);
                        if (noAppsLayout != null) {
                           id = R$id.select_all_button_layout;
                           LinearLayout selectAllButtonLayout = (LinearLayout) R2.a_2.q(rootView, id);
                           if (selectAllButtonLayout != null) {
                              id = R$id.select_all_check_box;
                              AppCompatCheckBox selectAllCheckBox = (AppCompatCheckBox) R2.a_2.q(rootView, id);
                              if (selectAllCheckBox != null) {
                                 id = R$id.select_all_text;
                                 AppCompatTextView selectAllText = (AppCompatTextView) R2.a_2.q(rootView, id);
                                 if (selectAllText != null) {
                                    id = R$id.toolbar;
                                    Toolbar toolbar = (Toolbar) R2.a_2.q(rootView, id);
                                    if (toolbar != null) {
                                       // This is reached only when all eleven lookups are
                                       // non-null. The cast to ConstraintLayout happens here, so a
                                       // root of another type fails with ClassCastException rather
                                       // than the missing-view message.
                                       return new AddAppsActivityBinding(
                                          (ConstraintLayout) rootView,
                                          activityContents,
                                          addButton,
                                          appPickerSelectLayout,
                                          buttonLayout,
                                          cancelButton,
                                          contentLayout,
                                          noAppsLayout,
                                          selectAllButtonLayout,
                                          selectAllCheckBox,
                                          selectAllText,
                                          toolbar
                                       );
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Control gets here only after a failed null check. getResourceName turns the int id into
      // its full package:type/entry name, for example one ending in id/add_button, and the
      // NullPointerException carries that name to the caller.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
