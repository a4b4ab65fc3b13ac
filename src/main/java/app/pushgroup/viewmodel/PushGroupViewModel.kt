/*
 * Holds the push group being edited, its list of places and its warning-subscription config as
 * LiveData for the UI. The config starts as the default from StorageManager. selectGroup replaces
 * the group, its places and its stored config together. addOrte and removeOrte edit the held list,
 * and clearSelection sets both the group and the list to null.
 */
package app.pushgroup.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.shared.general.PushGroup
import de.weldaro.ixvilin.shared.general.PushGroupWarningSubscription
import de.weldaro.ixvilin.shared.map.PushgroupOrt

class PushGroupViewModel(application: Application) : AndroidViewModel(application) {
    private val selectedGroup = MutableLiveData<PushGroup?>()
    private val selectedGroupLive = selectedGroup as LiveData<PushGroup?>

    private val orteData = MutableLiveData<ArrayList<PushgroupOrt>?>(ArrayList())
    private val orteLive = orteData as LiveData<ArrayList<PushgroupOrt>?>

    private val configData =
        MutableLiveData<ArrayList<PushGroupWarningSubscription>?>(
            StorageManager.getInstance(
                application,
            ).defaultPushGroupPushConfig(),
        )
    private val configLive = configData as LiveData<ArrayList<PushGroupWarningSubscription>?>

    /**
     * Changes the held ArrayList in place and assigns it back, which is what notifies observers.
     * After clearSelection the list is null, so nothing is added but observers still get null
     * again.
     */
    fun addOrte(pushgroupOrt: PushgroupOrt) {
        val orte = orteData.value
        orte?.add(pushgroupOrt)
        orteData.value = orte
    }

    fun clearSelection() {
        selectedGroup.value = null
        orteData.value = null
    }

    fun getOrteLive(): LiveData<ArrayList<PushgroupOrt>?> = orteLive

    fun getSelectedGroupLive(): LiveData<PushGroup?> = selectedGroupLive

    fun getConfigLive(): LiveData<ArrayList<PushGroupWarningSubscription>?> = configLive

    fun removeOrte(pushgroupOrt: PushgroupOrt) {
        val orte = orteData.value
        orte?.remove(pushgroupOrt)
        orteData.value = orte
    }

    fun selectGroup(pushGroup: PushGroup) {
        selectedGroup.value = pushGroup
        orteData.value = pushGroup.orte
        configData.value =
            StorageManager.getInstance(getApplication<Application>()).getPushGroupPushConfig(
                pushGroup.groupId,
            )
    }

    /**
     * Posts a copy with the new name instead of changing the held group. postValue applies it
     * later, so a read right after this call still sees the old name.
     */
    fun renameGroup(name: String) {
        val pushGroup = selectedGroupLive.value
        if (pushGroup != null) {
            selectedGroup.postValue(pushGroup.copy(name = name))
        }
    }

    fun setConfig(config: ArrayList<PushGroupWarningSubscription>) {
        configData.postValue(config)
    }
}
