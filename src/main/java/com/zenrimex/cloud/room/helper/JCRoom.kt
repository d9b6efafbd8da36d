/*
 * Holds one shared set of media SDK objects (client, network monitor, media device and media
 * channel) and acts as their callback target. Callers reach it through JCRoom.get() and register
 * CallInterface listeners in callints. Join, leave, login, logout, message, network, participant
 * and stop events are passed to each listener in list order, while query, render, property and
 * channel-state events stop here. A network change while the login flag is set triggers tryLogin,
 * which logs in again with stored credentials; logout clears that flag first.
 */
package com.zenrimex.cloud.room.helper

import android.text.TextUtils
import com.zenrimex.cloud.JCClient
import com.zenrimex.cloud.JCClientCallback
import com.zenrimex.cloud.JCMediaChannel
import com.zenrimex.cloud.JCMediaChannelCallback
import com.zenrimex.cloud.JCMediaChannelParticipant
import com.zenrimex.cloud.JCMediaChannelQueryInfo
import com.zenrimex.cloud.JCMediaDevice
import com.zenrimex.cloud.JCMediaDeviceCallback
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas
import com.zenrimex.cloud.JCNet
import com.zenrimex.cloud.JCNetCallback
import com.zenrimex.cloud.juphooncommon.data.DataOperation
import com.sellenex.util.AppcationUtils
import com.sellenex.util.SharedPreUtils
import com.sellenex.yunchart.helper.CallInterface

/**
 * Single shared holder of the Zenrimex client, media device and channel. It receives all of their
 * callbacks and passes each one on to every listener in callints.
 */
class JCRoom private constructor(): JCMediaChannelCallback, JCMediaDeviceCallback, JCClientCallback, JCNetCallback {

    /**
     * Built in the property initializer with this object as the client callback. Kotlin
     * initializes members in declaration order, so the client exists before the init block runs.
     */
    val client: JCClient = JCClient.create(AppcationUtils.getInstance().context, "YOUR_ZENRIMEX_APP_KEY", this, null)

    val net: JCNet = JCNet.getInstance()

    /**
     * Created lazily, on the first read of mediaDevice or mediaChannel, because the channel is
     * built from it.
     */
    val mediaDevice: JCMediaDevice by lazy {
        JCMediaDevice.create(client, this)
    }

    val mediaChannel: JCMediaChannel by lazy {
        JCMediaChannel.create(client, mediaDevice, this)
    }

    /**
     * Listeners must not add or remove themselves while a callback is being dispatched. The for
     * loops iterate this ArrayList directly, and a change during iteration throws
     * ConcurrentModificationException.
     */
    val callints: MutableList<CallInterface> = ArrayList()

    /**
     * Reading mediaChannel here forces both lazy objects to be created during construction, so
     * they exist as soon as get() returns.
     */
    init {
        JCNet.getInstance().addCallback(this)
        mediaChannel.volumeChangeNotify = false
        mediaDevice.setCameraProperty(1280, 720, 30)
        mediaDevice.defaultSpeakerOn = true
    }

    companion object {

        private var instance: JCRoom? = null // 定义一个类变量

        private fun setInstance(instance: JCRoom) {
            Companion.instance = instance;
        }

        private fun getInstance(): JCRoom {
            if (instance == null)
                instance = JCRoom()
            return instance!!
        }

        /**
         * Synchronized so two threads calling get() at the same time cannot each construct a
         * JCRoom. getInstance is private and is reached only through here.
         */
        @Synchronized
        fun get(): JCRoom { // 返回单例模式实例
            return getInstance()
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
        for (ci in callints  ){
            ci.onJoin(result, reason, channelId)
        }
    }

    override fun onLeave(reason: Int, channelId: String?) {
        for (ci in callints  ){
            ci.onLeave(reason, channelId)
        }
    }

    override fun onLogin(result: Boolean, reason: Int) {
        for (ci in callints  ){
            ci.onLogin(result, reason)
        }

    }

    override fun onLogout(reason: Int) {
        // The flag is cleared before listeners run, so later network changes no longer try to log
        // back in.
        DataOperation.setAlreadyHttpLogin(false)
        for (ci in callints  ){
            ci.onLogout(reason)
        }
    }

    override fun onMediaChannelPropertyChange(propChangeParam: JCMediaChannel.PropChangeParam) {
    }

    override fun onMediaChannelStateChange(state: Int, oldState: Int) {
    }

    override fun onMessageReceive(type: String, content: String, fromUserId: String?) {
        for (ci in callints  ){
            ci.onMessageReceive(type, content, fromUserId)
        }
    }

    override fun onNetChange(newNetType: Int, oldNetType: Int) {
        // With the flag set, a network change retries login first and then notifies listeners.
        if (DataOperation.getAlreadyHttpLogin()) {
            tryLogin()
        }
        for (ci in callints  ){
            ci.onNetChange(newNetType, oldNetType)
        }
    }

    override fun onParticipantJoin(participant: JCMediaChannelParticipant) {
        for (ci in callints  ){
            ci.onParticipantJoin(participant)
        }
    }

    override fun onParticipantLeft(participant: JCMediaChannelParticipant) {
        for (ci in callints  ){
            ci.onParticipantLeft(participant)
        }
    }

    override fun onParticipantUpdate(
            participant: JCMediaChannelParticipant,
            changeParam: JCMediaChannelParticipant.ChangeParam
    ) {
        for (ci in callints  ){
            ci.onParticipantUpdate(participant, changeParam)
        }
    }

    override fun onParticipantVolumeChange(participant: JCMediaChannelParticipant?) {
        for (ci in callints  ){
            ci.onParticipantVolumeChange(participant)
        }
    }

    override fun onQuery(operationId: Int, result: Boolean, reason: Int, queryInfo: JCMediaChannelQueryInfo?) {

    }

    override fun onRenderReceived(canvas: JCMediaDeviceVideoCanvas?) {
    }

    override fun onRenderStart(canvas: JCMediaDeviceVideoCanvas?) {
    }

    override fun onStop(result: Boolean, reason: Int) {
        for (ci in callints  ){
            ci.onStop(result, reason)
        }
    }

    override fun onVideoError(canvas: JCMediaDeviceVideoCanvas?) {
        TODO("Not yet implemented")
    }


    fun initJCMediaDevice() {
    }

    /**
     * 重连
     */
    fun tryLogin() {
        // Login is tried only when there is a network and both chat_account and chat_pwd are
        // stored non-empty; otherwise the method does nothing.
        if (net.hasNet()) {
            val mobile = SharedPreUtils.getString("chat_account", AppcationUtils.getInstance().context)
            val pwd = SharedPreUtils.getString("chat_pwd", AppcationUtils.getInstance().context)
            if (!TextUtils.isEmpty(mobile)) {
                if (!TextUtils.isEmpty(pwd)) {
                    client.login(mobile, pwd, null, null)
                }
            }
        }
    }
}
