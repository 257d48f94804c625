// Stand-in for Firebase Firestore (not served here): an in-memory database, one an app, keeping
// each document's fields under its path ("collection/id") and telling of each write.
package com.google.firebase.firestore

import com.google.firebase.FirebaseApp

import io.reactivex.processors.PublishProcessor

class FirebaseFirestore private constructor() {

    internal val documents = HashMap<String, Map<String, Any?>>()
    private val writes = PublishProcessor.create<String>()

    /**
     * No path check, unlike Firestore, which throws IllegalArgumentException for a path that isn't
     * a collection.
     */
    fun collection(path: String) = CollectionReference(this, path)

    internal fun write(path: String, fields: Map<String, Any?>) {
        documents[path] = fields
        writes.onNext(path)
    }

    // Now, then on each write to the document, or into the collection, at path.
    internal fun changes(path: String) = writes.filter { it == path || it.substringBeforeLast('/') == path }.startWith(path)

    companion object {
        private val instance = FirebaseFirestore()

        fun getInstance(app: FirebaseApp) = instance
    }
}

class CollectionReference internal constructor(internal val firestore: FirebaseFirestore, val path: String) {

    fun document(id: String) = DocumentReference(firestore, "$path/$id")

    /**
     * Order follows HashMap keys, whereas Firestore orders results by document ID.
     */
    internal fun snapshot() = QuerySnapshot(firestore.documents.keys
            .filter { it.substringBeforeLast('/') == path }.map { DocumentReference(firestore, it).snapshot() })
}

class DocumentReference internal constructor(internal val firestore: FirebaseFirestore, val path: String) {

    val id get() = path.substringAfterLast('/')

    internal fun snapshot() = DocumentSnapshot(id, firestore.documents[path])
}

class DocumentSnapshot(val id: String, val data: Map<String, Any?>?)

class QuerySnapshot(val documents: List<DocumentSnapshot>)

object SetOptions {

    fun merge() = this
}
