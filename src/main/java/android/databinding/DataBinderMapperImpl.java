/*
 * Registers a single mapper in its constructor, so the merged mapper is complete as soon as
 * DataBindingUtil creates it.
 */
package android.databinding;

/**
 * The mapper DataBindingUtil creates, as the data binding compiler would write it: it adds the
 * app's mapper, which brings in those of its libraries.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.fenvarel.pobedaaviasales.DataBinderMapperImpl());
    }
}
