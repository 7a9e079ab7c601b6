package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates, which the data-binding compiler would generate: it
 * hands on to the app's own mapper, com.jalrolix.mocha.app.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.jalrolix.mocha.app.DataBinderMapperImpl());
    }
}
