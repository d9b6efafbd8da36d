/*
 * Runs the in-call screen of a door-intercom call. On creation it registers with EventBus and with
 * the shared JCRoom listener list, turns on audio upload and speaker output with video upload off,
 * clears pending push notifications and builds the view. After layout, the first remote
 * participant with video is placed into flPartp, and the network level drives a five-step signal
 * icon. Media events reach this class through the CallInterface methods that JCRoom forwards:
 * leave and stop events close the screen, and text messages update the door and temperature
 * labels. A sticky hang-up event from EventBus also leaves the channel, stops the ring and
 * finishes.
 */
package com.sellenex.yunchart.ui

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.zenrimex.cloud.JCMediaChannel
import com.zenrimex.cloud.JCMediaChannelParticipant
import com.zenrimex.cloud.JCMediaChannelQueryInfo
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas
import com.zenrimex.cloud.room.helper.JCRoom
import com.sellenex.meilin.R
import com.sellenex.util.SharedPreUtils
import com.sellenex.yunchart.helper.CallInterface
import com.sellenex.yunchart.modle.CallDoorBean
import com.sellenex.yunchart.utils.CallDoorUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import io.rong.push.RongPushClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomActivity : AppCompatActivity(), CallInterface {

    private val mRoomItems = mutableListOf<RoomItem>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.room_activity_room)


        // Registering here delivers at once any sticky CallDoorBean posted before the screen
        // opened, so a hang-up that arrived early still closes it.
        EventBus.getDefault().register(this);


        // JCRoom is a process-wide singleton, so this listener must be removed in onDestroy, or
        // the singleton keeps dispatching to a destroyed activity.
        JCRoom.get().callints.add(this)


        // Local audio is uploaded but local video is not; incoming audio plays through the
        // speaker.
        JCRoom.get().mediaChannel.enableUploadAudioStream(true)
        JCRoom.get().mediaChannel.enableUploadVideoStream(false)

        JCRoom.get().mediaChannel.enableAudioOutput(true)
        JCRoom.get().mediaDevice.enableSpeaker(true)

        RongPushClient.clearAllPushNotifications(this)
        CallDoorUtils.getInstance().cancelPushMessage()

        initView()
    }


    //开门
    private  fun opendoor(){
        // Sends a message of type OPEN whose content is the stored nick_name. This class itself
        // renders an incoming OPEN as the sender's name plus a door-authorized note.
        JCRoom.get().mediaChannel.sendMessage("OPEN", SharedPreUtils.getString("nick_name",this),null);
    }

    override fun onDestroy() {
        super.onDestroy()
        JCRoom.get().callints.remove(this)
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls see the newest launch, since a
        // reused instance does not run onCreate again.
        setIntent(intent)

    }


    private fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Deferred with post so the participant view is added after onCreate has finished setting
        // up the layout.
        findViewById<FrameLayout>(R.id.flPartp).post {
            this.layoutItemUI()
            this.refreshItemUI()
        }

        this.initNetStatus()

    }

    /**
     * Back goes through the same path as the leave button, so the channel is left before the
     * screen closes.
     */
    override fun onBackPressed() {
        val itemLeave = findViewById<QMUIRadiusImageView>(R.id.ivLeave)
        this.onLeave(itemLeave)
    }




    /**
     * Sticky with priority 1 on the main thread, so it also receives an event posted before
     * registration and runs ahead of lower-priority subscribers.
     */
    @Subscribe (priority = 1,threadMode = ThreadMode.MAIN, sticky = true)
    public  fun onCallChage(fragemtBean:CallDoorBean?) {
        if (fragemtBean!=null&& fragemtBean.close.equals("HANGUP")){
            Log.d("hujiao", "onReceived:EVENbus挂断")
            // Clearing all sticky events keeps this hang-up from being redelivered to any sticky
            // subscriber that registers later, including the next RoomActivity.
            EventBus.getDefault().removeAllStickyEvents();
            quit()
            stopRing()
            finish()


        }
    }
    private fun quit() {
        if (JCRoom.get().mediaChannel != null) {
            // Leave is called only when the channel state is 1 or 2; in any other state nothing is
            // sent.
            if (JCRoom.get().mediaChannel.state == 2 || JCRoom.get().mediaChannel.state == 1) {
                JCRoom.get().mediaChannel.leave()
            }
        }
    }



    fun stopRing() {
        CallDoorUtils.getInstance().stopRing();
    }



    private fun layoutItemUI() {
        // Clearing first keeps repeated calls from stacking items in the list; views already added
        // to flPartp are not removed.
        mRoomItems.clear()
        for (partp in JCRoom.get().mediaChannel.participants) {
            if (partp.isSelf) {
                continue
            }
            // The first non-self participant with video is used and the loop stops, so at most one
            // RoomItem is created. With no such participant, flPartp stays empty.
            if (partp.isVideo()){
                val item = RoomItem(this)
                item.partp = partp
                mRoomItems.add(item)
                findViewById<FrameLayout>(R.id.flPartp).addView(item.getConstraintLayout())
                break
            }
        }
    }

    private fun refreshItemUI() {
        for (item in mRoomItems) {
            item.deal()
        }
    }





    /**
     * Layout click handler for the leave button. It asks the channel to leave and finishes at
     * once, without waiting for the onLeave callback.
     */
    fun onLeave(view: View) {
        JCRoom.get().mediaChannel.leave()
        finish();
    }

    /**
     * Shared by the ivMute and ivUnMute buttons. Tapping ivMute turns audio upload on and shows
     * ivUnMute; tapping the other turns upload off and swaps back, so one of the pair is visible
     * at a time.
     */
    fun onMute(view: View) {
        if (view == findViewById<QMUIRadiusImageView>(R.id.ivMute)) {
            JCRoom.get().mediaChannel.enableUploadAudioStream( true)
            findViewById<QMUIRadiusImageView>(R.id.ivMute).visibility = View.INVISIBLE
            findViewById<QMUIRadiusImageView>(R.id.ivUnMute).visibility = View.VISIBLE
        } else {
            JCRoom.get().mediaChannel.enableUploadAudioStream( false)
            findViewById<QMUIRadiusImageView>(R.id.ivMute).visibility = View.VISIBLE
            findViewById<QMUIRadiusImageView>(R.id.ivUnMute).visibility = View.INVISIBLE
        }
    }

    /**
     * Same two-button toggle for the speaker: ivSpeaker turns it off and shows ivUnSpeaker, and
     * the other turns it back on.
     */
    fun onSpeaker(view: View) {
        if (view == findViewById<QMUIRadiusImageView>(R.id.ivSpeaker)) {
            JCRoom.get().mediaDevice.enableSpeaker(  false)
            findViewById<QMUIRadiusImageView>(R.id.ivSpeaker).visibility = View.INVISIBLE
            findViewById<QMUIRadiusImageView>(R.id.ivUnSpeaker).visibility = View.VISIBLE
        } else {
            JCRoom.get().mediaDevice.enableSpeaker( true)
            findViewById<QMUIRadiusImageView>(R.id.ivSpeaker).visibility = View.VISIBLE
            findViewById<QMUIRadiusImageView>(R.id.ivUnSpeaker).visibility = View.INVISIBLE
        }
    }

    /**
     * Levels 1 to 5 pick the matching ic_meeting_volume drawable, so 3 shows ic_meeting_volume3.
     * Any other value, such as 0, leaves the current icon unchanged.
     */
    private fun updateNetStatus(netStatus: Int) {
        when (netStatus) {
            1 -> findViewById<QMUIRadiusImageView>(R.id.ivNetStatus).setBackgroundResource(R.drawable.ic_meeting_volume1)
            2 -> findViewById<QMUIRadiusImageView>(R.id.ivNetStatus).setBackgroundResource(R.drawable.ic_meeting_volume2)
            3 -> findViewById<QMUIRadiusImageView>(R.id.ivNetStatus).setBackgroundResource(R.drawable.ic_meeting_volume3)
            4 -> findViewById<QMUIRadiusImageView>(R.id.ivNetStatus).setBackgroundResource(R.drawable.ic_meeting_volume4)
            5 -> findViewById<QMUIRadiusImageView>(R.id.ivNetStatus).setBackgroundResource(R.drawable.ic_meeting_volume5)
            else -> {
            }
        }
    }

    /**
     * Shows the own participant's level once at start; later changes arrive through
     * onParticipantUpdate.
     */
    private fun initNetStatus() {
        for (partp in JCRoom.get().mediaChannel.participants) {
            if (partp.isSelf) {
                this.updateNetStatus(partp.netStatus)
            }
        }
    }

    override fun onAudioOutputTypeChange(type: Int) {

    }

    override fun onCameraUpdate() {

    }



    override fun onClientStateChange(state: Int, oldState: Int) {

    }

    override fun onInviteSipUserResult(operationId: Int, result: Boolean, reason: Int) {
    }

    override fun onJoin(result: Boolean, reason: Int, channelId: String?) {

    }

    /**
     * Any channel leave closes the screen, including one started by onLeave(view).
     */
    override fun onLeave(reason: Int, channelId: String?) {
   finish()
    }

    override fun onLogin(result: Boolean, reason: Int) {

    }

    override fun onLogout(reason: Int) {

    }

    override fun onMediaChannelPropertyChange(propChangeParam: JCMediaChannel.PropChangeParam?) {
    }

    override fun onMediaChannelStateChange(state: Int, oldState: Int) {
    }

    /**
     * The isFinishing check drops messages that arrive after finish has been called but before
     * onDestroy removes this listener.
     */
    override fun onMessageReceive(type: String?, content: String?, toUserId: String?) {
        if (isFinishing) {
            return
        }
      if (type=="OPEN"){
          findViewById<TextView>(R.id.mState).text=content+"已授权开门"
      }else if (type=="HEAT"){

          // HEAT content is split on @. For "36.8@正常", ss is ["36.8", "正常"]; the second part
          // contains 正常, so the label shows the normal-temperature text with 36.8℃ in green. Any
          // other second part shows the abnormal text in red, and content without @ changes
          // nothing.
          val ss = content?.split("@")?.toTypedArray()
          if (ss!!.size>1) {

              if (ss[1].contains("正常")) {
                  findViewById<TextView>(R.id.mHeatTv).text="访客体温正常" + ss[0] + "℃"
                  findViewById<TextView>(R.id.mHeatTv).setTextColor(resources.getColor(
                      R.color.green))

              } else {
                  findViewById<TextView>(R.id.mHeatTv).text = "访客体温异常" + ss[0] + "℃"
                  findViewById<TextView>(R.id.mHeatTv).setTextColor(resources.getColor(
                      R.color.red))

              }
          }


      }
    }

    override fun onNetChange(newNetType: Int, oldNetType: Int) {

    }

    override fun onParticipantJoin(participant: JCMediaChannelParticipant?) {
    }

    override fun onParticipantLeft(participant: JCMediaChannelParticipant?) {
    }

    /**
     * An update from any participant, not only the own one, sets the network icon from that
     * participant's netStatus.
     */
    override fun onParticipantUpdate(participant: JCMediaChannelParticipant?,  changeParam: JCMediaChannelParticipant.ChangeParam?) {
        if (participant != null) {
            this.updateNetStatus(participant.netStatus)

        }
    }

    override fun onParticipantVolumeChange(participant: JCMediaChannelParticipant?) {
    }

    override fun onQuery(operationId: Int, result: Boolean, reason: Int, queryInfo: JCMediaChannelQueryInfo?) {
    }

    override fun onRenderReceived(canvas: JCMediaDeviceVideoCanvas?) {
    }

    override fun onRenderStart(canvas: JCMediaDeviceVideoCanvas?) {
    }

    /**
     * This is the CallInterface stop callback forwarded by JCRoom, not the activity lifecycle
     * onStop, and it closes the screen.
     */
    override fun onStop(result: Boolean, reason: Int) {
        finish()
    }

    /**
     * Layout click handler for the open-door button.
     */
    fun open(view: View) {
        opendoor()
    }

}
