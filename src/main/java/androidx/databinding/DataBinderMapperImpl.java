package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil instantiates by name. The data-binding compiler writes it
 * into the app; it joins the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.gartatix.android.jesusfilm.DataBinderMapperImpl());
  }
}
