/*
 * Requery entity for a city row with a generated integer id and two nullable strings, code and
 * city_code, stored in the fields it inherits from AbstractIataCity. Each getter and setter goes
 * through the instance's EntityProxy, which reaches those fields through the Property objects
 * built in the static block. The proxy also keeps a load state per attribute in the matching
 * $..._state field. The static block builds ID, CODE and CITY_CODE first because $TYPE registers
 * them, and Models then registers $TYPE in the default model.
 */
package com.fenvarel.pobedaaviasales.models;

import io.requery.Persistable;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.NumericAttribute;
import io.requery.meta.StringAttribute;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.IntProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

public class IataCity extends AbstractIataCity implements Persistable {

    public static final StringAttribute<IataCity, String> CITY_CODE;

    public static final StringAttribute<IataCity, String> CODE;

    public static final NumericAttribute<IataCity, Integer> ID;

    public static final Type<IataCity> $TYPE;

    /**
     * Per-attribute state slots, read and written only by the proxy through the setPropertyState
     * accessors in the static block.
     */
    private PropertyState $city_code_state;
    private PropertyState $code_state;
    private PropertyState $id_state;
    /**
     * $TYPE is assigned during class initialization, before any constructor can run, so every
     * proxy receives a built type; transient keeps the proxy out of Java serialization.
     */
    private final transient EntityProxy<IataCity> $proxy = new EntityProxy<>(this, IataCity.$TYPE);

    /**
     * There is no setter because ID is marked generated and read-only, so its value is written
     * only through the proxy.
     */
    public int getId() {
        return $proxy.get(ID);
    }

    public String getCode() {
        return $proxy.get(CODE);
    }

    /**
     * Writing through the proxy rather than the field lets it record the change in the code
     * attribute's state.
     */
    public void setCode(String code) {
        $proxy.set(CODE, code);
    }

    public String getCity_code() {
        return $proxy.get(CITY_CODE);
    }

    public void setCity_code(String city_code) {
        $proxy.set(CITY_CODE, city_code);
    }

    /**
     * Two IataCity objects are equal when their proxies are equal; null or any other type gives
     * false because instanceof fails for them.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof IataCity && ((IataCity) o).$proxy.equals($proxy);
    }

    /**
     * Hash code comes from the same proxy as equals, so the two stay consistent.
     */
    @Override
    public int hashCode() {
        return $proxy.hashCode();
    }

    @Override
    public String toString() {
        return $proxy.toString();
    }

    static {

        // The int property offers boxed and primitive accessors; setInt stores without boxing,
        // while set unboxes its Integer and throws NullPointerException on null, which matches
        // setNullable(false).
        ID = new AttributeBuilder<IataCity, Integer>("id", int.class)
            .setProperty(new IntProperty<IataCity>() {
                @Override
                public Integer get(IataCity entity) {
                    return entity.id;
                }

                @Override
                public void set(IataCity entity, Integer id) {
                    entity.id = id;
                }

                @Override
                public int getInt(IataCity entity) {
                    return entity.id;
                }

                @Override
                public void setInt(IataCity entity, int id) {
                    entity.id = id;
                }
            })
            .setPropertyName("id")
            .setPropertyState(new Property<IataCity, PropertyState>() {
                @Override
                public PropertyState get(IataCity entity) {
                    return entity.$id_state;
                }

                @Override
                public void set(IataCity entity, PropertyState state) {
                    entity.$id_state = state;
                }
            })
            .setKey(true)
            .setGenerated(true)
            .setReadOnly(true)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .buildNumeric();

        // The code attribute is nullable and not unique, so missing values and repeated codes are
        // both accepted.
        CODE = new AttributeBuilder<IataCity, String>("code", String.class)
            .setProperty(new Property<IataCity, String>() {
                @Override
                public String get(IataCity entity) {
                    return entity.code;
                }

                @Override
                public void set(IataCity entity, String code) {
                    entity.code = code;
                }
            })
            .setPropertyName("code")
            .setPropertyState(new Property<IataCity, PropertyState>() {
                @Override
                public PropertyState get(IataCity entity) {
                    return entity.$code_state;
                }

                @Override
                public void set(IataCity entity, PropertyState state) {
                    entity.$code_state = state;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildString();

        // city_code follows the same rules as code: nullable, not unique, not lazy, so it loads
        // along with the row.
        CITY_CODE = new AttributeBuilder<IataCity, String>("city_code", String.class)
            .setProperty(new Property<IataCity, String>() {
                @Override
                public String get(IataCity entity) {
                    return entity.city_code;
                }

                @Override
                public void set(IataCity entity, String city_code) {
                    entity.city_code = city_code;
                }
            })
            .setPropertyName("city_code")
            .setPropertyState(new Property<IataCity, PropertyState>() {
                @Override
                public PropertyState get(IataCity entity) {
                    return entity.$city_code_state;
                }

                @Override
                public void set(IataCity entity, PropertyState state) {
                    entity.$city_code_state = state;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildString();

        // The factory lets requery create empty instances, for example when reading rows, and the
        // proxy provider hands back each instance's own $proxy; the three attributes added below
        // make up the type's columns.
        $TYPE = new TypeBuilder<>(IataCity.class, "IataCity")
            .setBaseType(AbstractIataCity.class)
            .setCacheable(true)
            .setImmutable(false)
            .setReadOnly(false)
            .setStateless(false)
            .setView(false)
            .setFactory(new Supplier<IataCity>() {
                @Override
                public IataCity get() {
                    return new IataCity();
                }
            })
            .setProxyProvider(new Function<IataCity, EntityProxy<IataCity>>() {
                @Override
                public EntityProxy<IataCity> apply(IataCity entity) {
                    return entity.$proxy;
                }
            })
            .addAttribute(CODE)
            .addAttribute(CITY_CODE)
            .addAttribute(ID)
            .build();
    }
}
