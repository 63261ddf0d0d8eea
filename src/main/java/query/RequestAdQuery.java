/*
 * Builds the compiled GraphQL selection for the requestAd root field once, when the class loads,
 * and keeps it in requestAdField for an Apollo operation to read. The ad's eighteen fields are
 * listed in a fixed order. The profile and extra sub-selections are built first so those nested
 * fields can attach them.
 */
package query;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledVariable;

import schema.AdExtraType;
import schema.AdQueryType;
import schema.IdType;
import schema.IntType;
import schema.ProfileType;
import schema.StringType;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class RequestAdQuery {
    /**
     * Holds exactly one CompiledField, and the list does not change after the static block
     * finishes.
     */
    public static final List requestAdField;

    static {
        // Sub-selection for profile: displayLogo, displayName and link, each a string not wrapped
        // in CompiledNotNullType.
        List profileSelections = CollectionsKt.listOf(new CompiledField[]{new CompiledField.Builder("displayLogo", StringType.type).build(), FieldFactory.create("displayName", StringType.type), FieldFactory.create("link", StringType.type)});
        // Sub-selection applied to every element of the extra list.
        List extraSelections = CollectionsKt.listOf(new CompiledField[]{FieldFactory.create("id", StringType.type), FieldFactory.create("text", StringType.type)});
        // The size 18 must match the assignments for indices 0 to 17. A slot left unset stays null
        // and would enter the selection list as a null entry.
        CompiledField[] adFields = new CompiledField[18];
        // id is the only field wrapped in CompiledNotNullType, so it is the one value the response
        // declares non-null.
        adFields[0] = new CompiledField.Builder("id", new CompiledNotNullType(IdType.type)).build();
        adFields[1] = FieldFactory.create("creative", StringType.type);
        adFields[2] = new CompiledField.Builder("action", IntType.type).build();
        adFields[3] = FieldFactory.create("format", IntType.type);
        adFields[4] = FieldFactory.create("icon", StringType.type);
        adFields[5] = FieldFactory.create("cover", StringType.type);
        adFields[6] = FieldFactory.create("advertiser", StringType.type);
        adFields[7] = FieldFactory.create("advertiserURL", StringType.type);
        adFields[8] = FieldFactory.create("body", StringType.type);
        adFields[9] = FieldFactory.create("headline", StringType.type);
        adFields[10] = FieldFactory.create("callToAction", StringType.type);
        adFields[11] = FieldFactory.create("destinationURL", StringType.type);
        adFields[12] = FieldFactory.create("accountTag", StringType.type);
        adFields[13] = FieldFactory.create("creativeTag", StringType.type);
        // profile is an object field, so it needs its own sub-selection (profileSelections) or no
        // nested fields are read.
        adFields[14] = new CompiledField.Builder("profile", ProfileType.type).selections(profileSelections).build();
        // extra is a list, and each element is read with the id and text selection from
        // extraSelections.
        adFields[15] = new CompiledField.Builder("extra", new CompiledListType(AdExtraType.type)).selections(extraSelections).build();
        adFields[16] = FieldFactory.create("asset", StringType.type);
        adFields[17] = FieldFactory.create("splashCloseTime", IntType.type);
        // requestAd takes one argument, input, bound to the operation variable of the same name,
        // so the caller must supply an input variable. Its selection is adFields in array order.
        requestAdField = CollectionsKt.listOf(new CompiledField[]{new CompiledField.Builder("requestAd", AdQueryType.type).arguments(CollectionsKt.listOf(new CompiledArgument[]{new CompiledArgument.Builder("input", new CompiledVariable("input")).build()})).selections(CollectionsKt.listOf(adFields)).build()});
    }
}
