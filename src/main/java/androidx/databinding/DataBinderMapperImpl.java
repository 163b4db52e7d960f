package androidx.databinding;

/**
 * The application's data binding mapper, which DataBindingUtil loads by this name (the build
 * writes it for an app): the app module's own mapper (com.rennedex.works.ptt), which collects the
 * mappers of the app's modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.rennedex.works.ptt.DataBinderMapperImpl());
    }
}
