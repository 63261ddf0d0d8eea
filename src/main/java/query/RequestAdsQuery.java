/*
 * Builds the compiled selection for the requestAds root field once, when the class loads. The
 * field returns a list of ads, and each ad is read with only five fields.
 */
package query;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledVariable;

import schema.AdQueryType;
import schema.IdType;
import schema.IntType;
import schema.StringType;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class RequestAdsQuery {
    public static final List requestAdsField;

    static {
        // Per-ad selection: a non-null id plus format, creative, callToAction and destinationURL.
        List adSelections = CollectionsKt.listOf(new CompiledField[]{new CompiledField.Builder("id", new CompiledNotNullType(IdType.type)).build(), new CompiledField.Builder("format", IntType.type).build(), new CompiledField.Builder("creative", StringType.type).build(), FieldFactory.create("callToAction", StringType.type), FieldFactory.create("destinationURL", StringType.type)});
        // The field type is a CompiledListType of AdQueryType, so adSelections applies to every ad
        // in the list. input is taken from the operation variable.
        requestAdsField = CollectionsKt.listOf(new CompiledField[]{new CompiledField.Builder("requestAds", new CompiledListType(AdQueryType.type)).arguments(CollectionsKt.listOf(new CompiledArgument[]{new CompiledArgument.Builder("input", new CompiledVariable("input")).build()})).selections(adSelections).build()});
    }
}
