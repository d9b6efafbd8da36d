package com.sellenex.loginactivity;

/** One room of a building to choose from: its id and number. */
public class Room_numberBean {
    private String room_id;
    private String room_number;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_number() {
        return room_number;
    }

    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }
}
