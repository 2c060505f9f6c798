package androidx.databinding;

/**
 * The app-level mapper the data-binding runtime (DataBindingUtil) loads by this name; the Android
 * build tools generate it in an app, this build writes it. It merges the mappers of the modules
 * whose layouts are bound; each module mapper brings the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper(new com.samsung.knox.securefolder.databinding.SecureFolderDataBinderMapper());
    }
}
