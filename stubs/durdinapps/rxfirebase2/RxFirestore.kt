// Stand-in for RxFirestore (not served here): RxJava 2 over the Firestore stand-in.
package durdinapps.rxfirebase2

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.SetOptions

import io.reactivex.Completable
import io.reactivex.Single

import java.lang.reflect.Modifier
import java.util.UUID

object RxFirestore {

    fun setDocument(ref: DocumentReference, data: Any) = Completable.fromAction { ref.firestore.write(ref.path, fieldsOf(data)) }

    // Merges: SetOptions.merge() is the only options.
    fun setDocument(ref: DocumentReference, data: Any, options: SetOptions) =
            Completable.fromAction { ref.firestore.write(ref.path, ref.snapshot().data.orEmpty() + fieldsOf(data)) }

    /**
     * The ids are UUIDs, unlike Firestore's 20-character alphanumeric ones.
     */
    fun addDocument(ref: CollectionReference, data: Any) =
            Single.fromCallable { ref.document(UUID.randomUUID().toString()).apply { firestore.write(path, fieldsOf(data)) } }

    fun observeDocumentRef(ref: DocumentReference) = ref.firestore.changes(ref.path).map { ref.snapshot() }

    fun observeQueryRef(ref: CollectionReference) = ref.firestore.changes(ref.path).map { ref.snapshot() }

    // A plain object is stored as the map of its fields.
    private fun fieldsOf(data: Any): Map<String, Any?> =
            if (data is Map<*, *>) data.mapKeys { it.key.toString() }
            else data.javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) }
                    .associate { it.isAccessible = true; it.name to it.get(data) }
}
