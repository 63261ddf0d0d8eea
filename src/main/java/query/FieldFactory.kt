/*
 * The same builder as ads.query.CompiledFieldFactory: a CompiledField made from a name and a type
 * only.
 */
package query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledType

object FieldFactory {
    @JvmStatic
    fun create(name: String, type: CompiledType): CompiledField = CompiledField.Builder(name, type).build()
}
