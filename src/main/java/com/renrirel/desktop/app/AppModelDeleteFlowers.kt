package com.renrirel.desktop.app

// Deletes the given flowers one by one, then removes them from the local
// collection and prunes the selection to ids that survived.
internal suspend fun AppModel.deleteFlowers(ids: Collection<String>) {
    // A throw here leaves myFlowers untouched, even for ids already deleted.
    for (id in ids) apis.flowers.delete(id)
    myFlowers = myFlowers.filterNot { it.id in ids }
    selection.retain(myFlowers.mapTo(LinkedHashSet()) { it.id })
}
