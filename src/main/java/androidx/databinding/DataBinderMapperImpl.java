package androidx.databinding;

/**
 * The application's data binding mapper, which DataBindingUtil loads by this name (the build
 * writes it for an app): it merges the mappers of the app's modules. The app module's own mapper
 * (com.rennedex.works.ptt, area 1) collects the others once the app shell is built.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.rennedex.works.feature.contact.DataBinderMapperImpl());
        addMapper(new com.belmevik.workslogin.DataBinderMapperImpl());
    }
}
