/*
 * Holds one car as five strings and carries it between Android components as a Parcelable.
 * writeToParcel and the protected Parcel constructor must handle the fields in the same order.
 * CREATOR is how the platform rebuilds the object.
 */
package com.sellenex.car.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** One of the member's cars: plate number and colour, car colour and model. */
public class Car implements Parcelable {
    private String mycar_id;
    private String plate_number;
    private String plate_color;
    private String color;
    private String models;

    /**
     * The empty constructor lets Gson or other code create a Car and fill it through the setters.
     */
    public Car() {
    }

    public String getMycar_id() {
        return mycar_id;
    }

    public void setMycar_id(String mycar_id) {
        this.mycar_id = mycar_id;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getPlate_color() {
        return plate_color;
    }

    public void setPlate_color(String plate_color) {
        this.plate_color = plate_color;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getModels() {
        return models;
    }

    public void setModels(String models) {
        this.models = models;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, plate number, plate colour, colour, models. Car(Parcel) reads in
        // exactly this order, so adding or moving a field means changing both places, or the
        // values shift into the wrong fields.
        dest.writeString(this.mycar_id);
        dest.writeString(this.plate_number);
        dest.writeString(this.plate_color);
        dest.writeString(this.color);
        dest.writeString(this.models);
    }

    /**
     * Reads the five strings back in the order writeToParcel wrote them. A null field was written
     * as null and comes back as null.
     */
    protected Car(Parcel in) {
        this.mycar_id = in.readString();
        this.plate_number = in.readString();
        this.plate_color = in.readString();
        this.color = in.readString();
        this.models = in.readString();
    }

    /**
     * The platform finds this static field by reflection when it unparcels a Car, for example from
     * getParcelableExtra. It must keep this name and stay public.
     */
    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel source) {
            return new Car(source);
        }

        @Override
        public Car[] newArray(int size) {
            // Used when a whole array of cars is unparcelled. It only allocates the array, and the
            // platform fills it.
            return new Car[size];
        }
    };
}
