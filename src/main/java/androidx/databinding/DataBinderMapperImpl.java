package androidx.databinding;

/**
 * The application's mapper, which the data-binding compiler writes for the app module: DataBindingUtil
 * reads every layout binding through it. It merges the mappers of the modules whose layouts are bound.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.belmevik.workslogin.DataBinderMapperImpl());
  }
}
