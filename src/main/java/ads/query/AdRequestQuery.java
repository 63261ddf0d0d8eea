/*
 * Builds, once when the class loads, a static description of a GraphQL requestAds selection using
 * Apollo's compiled field types. The innermost lists are built first because each outer field
 * builder takes its child list. The size fields go under creativeSize. The six ad fields then go
 * under the list-typed requestAds root.
 */
package ads.query;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledVariable;
import com.apollographql.apollo3.api.CustomScalarType;

import type.AdFormatScalarType;
import type.AdType;
import type.CreativeScalarType;
import type.CreativeSizeScalarType;
import type.IdScalarType;
import type.StringScalarType;

import java.util.List;

import kotlin.collections.CollectionsKt;

// Selection set of the requestAds query.
public abstract class AdRequestQuery {
    /**
     * Holds one element, the requestAds root field, and is assigned only in the static block
     * below.
     */
    public static final List requestAdsFields;

    static {
        // Built before the ad fields because creativeSize at index 5 takes this list as its
        // selections.
        CompiledField[] sizeFields = new CompiledField[2];
        CustomScalarType stringType = StringScalarType.type;
        sizeFields[0] = new CompiledField.Builder("w", stringType).build();
        sizeFields[1] = CompiledFieldFactory.create("h", stringType);
        List sizeSelections = CollectionsKt.listOf(sizeFields);
        CompiledField[] adFields = new CompiledField[6];
        // Only id is wrapped as non-null; the other fields take their scalar types as they are.
        adFields[0] = new CompiledField.Builder("id", new CompiledNotNullType(IdScalarType.type)).build();
        adFields[1] = new CompiledField.Builder("format", AdFormatScalarType.type).build();
        CustomScalarType creativeType = CreativeScalarType.type;
        adFields[2] = new CompiledField.Builder("creative", creativeType).build();
        adFields[3] = CompiledFieldFactory.create("callToAction", creativeType);
        adFields[4] = CompiledFieldFactory.create("destinationURL", creativeType);
        adFields[5] = new CompiledField.Builder("creativeSize", CreativeSizeScalarType.type).selections(sizeSelections).build();
        List adSelections = CollectionsKt.listOf(adFields);
        // The argument named input takes its value from the operation variable also named input,
        // not a literal.
        requestAdsFields = CollectionsKt.listOf(new CompiledField.Builder("requestAds", new CompiledListType(AdType.type))
                .arguments(CollectionsKt.listOf(new CompiledArgument.Builder("input", new CompiledVariable("input"))
                .build())).selections(adSelections).build());
    }
}
