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

/**
 * Holds only the static selection tree for the requestAd operation and is never instantiated.
 */
public abstract class RequestAdQuery {
    public static final List requestAdField;

    static {
        List listOf = CollectionsKt.listOf((Object[]) new CompiledField[]{new CompiledField.Builder("displayLogo", StringType.type).build(), FieldFactory.create("displayName", StringType.type), FieldFactory.create("link", StringType.type)});
        List listOf2 = CollectionsKt.listOf((Object[]) new CompiledField[]{FieldFactory.create("id", StringType.type), FieldFactory.create("text", StringType.type)});
        // Array length must equal the slots filled below (0 to 17); an unassigned slot would put a
        // null into the selection list.
        CompiledField[] objArr = new CompiledField[18];
        // id is the only non-null field in this selection.
        objArr[0] = new CompiledField.Builder("id", new CompiledNotNullType(IdType.type)).build();
        objArr[1] = FieldFactory.create("creative", StringType.type);
        objArr[2] = new CompiledField.Builder("action", IntType.type).build();
        objArr[3] = FieldFactory.create("format", IntType.type);
        objArr[4] = FieldFactory.create("icon", StringType.type);
        objArr[5] = FieldFactory.create("cover", StringType.type);
        objArr[6] = FieldFactory.create("advertiser", StringType.type);
        objArr[7] = FieldFactory.create("advertiserURL", StringType.type);
        objArr[8] = FieldFactory.create("body", StringType.type);
        objArr[9] = FieldFactory.create("headline", StringType.type);
        objArr[10] = FieldFactory.create("callToAction", StringType.type);
        objArr[11] = FieldFactory.create("destinationURL", StringType.type);
        objArr[12] = FieldFactory.create("accountTag", StringType.type);
        objArr[13] = FieldFactory.create("creativeTag", StringType.type);
        // profile is an object field, so it needs its own sub-selection (listOf) or no nested
        // fields are read.
        objArr[14] = new CompiledField.Builder("profile", ProfileType.type).selections(listOf).build();
        // extra is a list, and each element is read with the id and text selection from listOf2.
        objArr[15] = new CompiledField.Builder("extra", new CompiledListType(AdExtraType.type)).selections(listOf2).build();
        objArr[16] = FieldFactory.create("asset", StringType.type);
        objArr[17] = FieldFactory.create("splashCloseTime", IntType.type);
        // The input argument is bound to the operation variable named "input", so the variables
        // sent with the query must carry that exact key.
        requestAdField = CollectionsKt.listOf((Object[]) new CompiledField[]{new CompiledField.Builder("requestAd", AdQueryType.type).arguments(CollectionsKt.listOf(new CompiledArgument[]{new CompiledArgument.Builder("input", new CompiledVariable("input")).build()})).selections(CollectionsKt.listOf(objArr)).build()});
    }
}
