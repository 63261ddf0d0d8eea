/*
 * Apollo type descriptors, each pairing a GraphQL type name with a Kotlin class name for scalars.
 * AdClient.render prints only field names, arguments and sub-selections, so these types never
 * reach the query text.
 */
package schema

import com.apollographql.apollo3.api.CustomScalarType
import com.apollographql.apollo3.api.ObjectType

// GraphQL types of the requestAd and requestAds selections (package query).
object StringType { @JvmField val type = CustomScalarType("String", "kotlin.String") }

object IntType { @JvmField val type = CustomScalarType("Int", "kotlin.Int") }

object IdType { @JvmField val type = CustomScalarType("ID", "kotlin.String") }

object AdQueryType { @JvmField val type = ObjectType.Builder("Ad").build() }

object ProfileType { @JvmField val type = ObjectType.Builder("Profile").build() }

object AdExtraType { @JvmField val type = ObjectType.Builder("AdExtra").build() }
