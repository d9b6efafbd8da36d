package com.sellenex.bean;

/** EventBus event (sticky) asking the home screen to switch to its neighbourhood tab. */
public class ChageFragemtBean {
}
