package com.galvoto.lightning.evenbus;

//健身app事件传送类
public class FitEvent {
}
