/*
 * Wraps one Firestore instance, exposing document and collection listeners as Flowables and writes
 * as Completables or Singles through RxFirestore. A write either sets a document at an id the
 * caller gives, with optional SetOptions, or adds one under an id Firestore generates.
 */
package br.com.mibevel.realtimedatabase

import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions

import durdinapps.rxfirebase2.RxFirestore

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

object RealtimeDatabaseManager {

    /**
     * The instance is created lazily on first use from the default FirebaseApp, which must already
     * be initialized by then.
     */
    private val db by lazy { FirebaseFirestore.getInstance(FirebaseApp.getInstance()) }

    fun getDocumentListener(collection: String, document: String): Flowable<DocumentSnapshot> {
        return RxFirestore.observeDocumentRef(db.collection(collection).document(document))
    }

    fun getCollectionListener(collection: String): Flowable<QuerySnapshot> {
        return RxFirestore.observeQueryRef(db.collection(collection))
    }

    /**
     * This overload takes any object Firestore can map to fields. A Map argument resolves to the
     * more specific Map overload below instead.
     */
    fun addDocument(collection: String, document: String, data: Any, options: SetOptions? = null): Completable {

        val reference = db.collection(collection).document(document)
        return if (options == null)
            RxFirestore.setDocument(reference, data)
        else
            RxFirestore.setDocument(reference, data, options)
    }

    fun addDocument(collection: String, document: String, data: Map<String, Any>, options: SetOptions? = null): Completable {
        val reference = db.collection(collection).document(document)
        return if (options == null)
            RxFirestore.setDocument(reference, data)
        else
            RxFirestore.setDocument(reference, data, options)
    }


    /**
     * Firestore picks the document id, so repeated calls with the same data create separate
     * documents.
     */
    fun addDocumentWithRandomId(collection: String, data: Map<String, Any>): Single<*> {
        return RxFirestore.addDocument(db.collection(collection), data)
    }

    fun addDocumentWithRandomId(collection: String, data: Any): Single<*> {
        return RxFirestore.addDocument(db.collection(collection), data)
    }

}
