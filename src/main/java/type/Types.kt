/*
 * A second set of Apollo type descriptors, in which String, ID and Ad repeat those in package
 * schema under other object names. CreativeSize maps to kotlin.Any, the only scalar here without a
 * fixed Kotlin type.
 */
package type

import com.apollographql.apollo3.api.CustomScalarType
import com.apollographql.apollo3.api.ObjectType

// GraphQL types of the requestAds selection (ads.query.AdRequestQuery).
object StringScalarType { @JvmField val type = CustomScalarType("String", "kotlin.String") }

object CreativeScalarType { @JvmField val type = CustomScalarType("Creative", "kotlin.String") }

object AdFormatScalarType { @JvmField val type = CustomScalarType("AdFormat", "kotlin.String") }

object CreativeSizeScalarType { @JvmField val type = CustomScalarType("CreativeSize", "kotlin.Any") }

object IdScalarType { @JvmField val type = CustomScalarType("ID", "kotlin.String") }

object AdType { @JvmField val type = ObjectType.Builder("Ad").build() }
