/*
 * Thin pass-through to a Repository for reading and changing a folder name and icon name; each
 * method delegates one to one without validation or caching, so null or empty values reach the
 * repository as given.
 */
package com.samsung.knox.securefolder.domain.interactors.foldercontainer;

import com.samsung.knox.securefolder.domain.interactors.BaseUseCase;

import javax.inject.Inject;

public class CustomizeSecureFolder extends BaseUseCase {

    public interface Repository{
        /**
         * Interface constants, implicitly public static final; this class does not read them.
         */
        String nameKey = "secure_folder_name";
        String iconKey = "secure_folder_image_name";
        void updateName(String name);
        void updateIcon(String iconName);
        String getName();
        String getIconName();
    }

    Repository mRepo;

    @Inject
    CustomizeSecureFolder(Repository repo){
        this.mRepo = repo;
    }

    public void updateName(String name){
        mRepo.updateName(name);
    }

    public void updateIcon(String iconName){
        mRepo.updateIcon(iconName);
    }

    public String getName(){
        return mRepo.getName();
    }

    public String getIconName(){
        return mRepo.getIconName();
    }
}
