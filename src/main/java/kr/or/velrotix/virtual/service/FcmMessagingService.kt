/*
 * Receives Firebase Cloud Messaging callbacks. For each message it builds a PushMessage. When
 * MainActivity is the top activity of the first running task, it takes the title and body from the
 * data payload and broadcasts the PushMessage within the app. Otherwise it uses the notification
 * payload and sends no broadcast. A refreshed token is written to the shared preferences under the
 * FCM_TOKEN key.
 */
package kr.or.velrotix.virtual.service

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import app.common.AppConfig
import app.common.PreferenceHolder
import app.common.PrefKey
import app.common.util.Timber
import app.model.PushMessage

import kr.or.velrotix.virtual.ui.activity.MainActivity

class FcmMessagingService : FirebaseMessagingService() {
    @JvmField
    val TAG = FcmMessagingService::class.java.simpleName

    override fun onMessageReceived(remote: RemoteMessage) {
        Timber.log("remote title=${remote.notification?.title} title=${remote.notification?.title}, body=${remote.notification?.body}, click_actionbod=${remote.notification?.clickAction}, icon=${remote.notification?.icon}, image=${remote.notification?.imageUrl}, data=${remote.data}")
        Timber.log("data:${remote.data}")
        /**===============================================================================
         * &&fcm data type지정 (MainActivity가 최상단이면 data 값, 아니면 notification 값 사용)
         * &&===============================================================================
         */
        val mainActiName = MainActivity::class.java.name
        val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the first task is examined; with no task running there is no top activity.
        val runningTasks = activityManager.getRunningTasks(1)
        // If there is no running task, topActivity is null and the comparison below yields false,
        // so the message is treated as background.
        val topActivity = runningTasks.firstOrNull()?.topActivity
        Timber.log("CURRENT Activity ::" + topActivity?.className + ", Package Name : " + topActivity?.packageName)

        val isMainActiRunning = (mainActiName == topActivity?.className)

        val pushMessage = PushMessage().apply {
            // Title and body come from different payloads depending on state, so either one can be
            // null if the sender left that payload out.
            title = if (isMainActiRunning) remote.data["title"] else remote.notification?.title
            body = if (isMainActiRunning) remote.data["body"] else remote.notification?.body
            // The image URL and the link always come from the data map, under the keys "imageurl"
            // and "link", whatever the foreground state.
            imageUrl = remote.data["imageurl"]
            linkUrl = remote.data["link"] // FCM전달값에서 link가 왔을 경우 message의 link 에 설정
            // The enum name is stored as a string, so receivers must compare it by name.
            startingPoint = (if (isMainActiRunning) AppConfig.StartingPoint.FOREGROUND else AppConfig.StartingPoint.BACKGROUND).name
        }
        // 포그라운드일 때만 앱 내부로 브로드캐스트한다.
        if (isMainActiRunning) {
            val intent = Intent().apply {
                action = AppConfig.IntentAction.PUSH_RECEIVE_ACTION.action
                val bundle = Bundle().apply {
                    // Receivers look up the PushMessage under the FCM_DATA name from the extras
                    // bundle.
                    putParcelable(AppConfig.PushDataType.FCM_DATA.name, pushMessage)
                }
                putExtras(bundle)
            }
            sendBroadcast(intent)
        }
    }

    override fun onNewToken(token: String) {
        Timber.logWithTag(TAG, "new token=${token}")
        /**===============================================================================
         * &&새 FCM token값을 SharedPreferences에 저장한다.
         * &&===============================================================================
         */
        val key = PrefKey.FCM_TOKEN.name
        // commit() writes synchronously. If sharedPreferences is null, the safe-call chain skips
        // the write and the token is not saved.
        PreferenceHolder.sharedPreferences?.edit()?.putString(key, token)?.commit()
    }
}
