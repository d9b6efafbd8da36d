/*
 * Fills rows with a plus button, a minus button, a numeric field and a mirror text view, keeping
 * each row's count in its Holder. Listeners are created only when a row is first inflated, and
 * each captures the holder being built at that moment, so clicks and edits keep acting on their
 * own row after the shared holder field moves on. Clicks change the count by one with a floor of
 * zero and write it back to the field, and the text watcher parses the field into the count and
 * copies the text into ttt. getView does not read datas; the list only sets how many rows there
 * are.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.List;

/**
 * Rows with +/- buttons and a number field. Each row keeps its own counter in its Holder, and
 * holder points at the row most recently bound.
 */
public class StoreAdapter extends BaseAdapter {
    private Context context;
    private List<String> datas;
    Holder holder;
    /**
     * Adapter-wide seed written into each newly inflated field; the counts the listeners change
     * are each Holder's own num, which starts at 0.
     */
    int num=0;
     public StoreAdapter(List<String> datas,Context context) {
         this.datas = datas;
         this.context = context;
     }
    @Override
    public int getCount() {
        // datas must be non-null.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.discovery_shopping_store_item, null);
            holder.bt01 = (TextView) convertView.findViewById(R.id.addbt);
            holder.bt02 = (TextView) convertView.findViewById(R.id.subbt);
            holder.edt = (TextView) convertView.findViewById(R.id.edt);
            holder.ttt = (TextView) convertView.findViewById(R.id.ttt);
            holder.bt01.setTag("+");
            holder.bt02.setTag("-");
            holder.edt.setInputType(InputType.TYPE_CLASS_NUMBER);
            // A newly inflated row starts at the shared num.
            holder.edt.setText(String.valueOf(num));
            // Must run after the holder's views are assigned, because each listener copies the
            // current holder field when it is constructed.
            setViewListener();
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        return convertView;
    }

    private void setViewListener(){
        holder.bt01.setOnClickListener(new OnButtonClickListener());
        holder.bt02.setOnClickListener(new OnButtonClickListener());
        holder.edt.addTextChangedListener(new OnTextChangeListener());
    }
    class OnButtonClickListener implements View.OnClickListener{
        /**
         * The initializer runs at construction inside setViewListener, fixing this listener to the
         * row being inflated then.
         */
        private final Holder holder = StoreAdapter.this.holder;
        @Override
        public void onClick(View v) {
            // An empty field resets the count and shows "0"; that setText then fires
            // afterTextChanged with "0".
            String textNum = holder.edt.getText().toString();
            if (textNum != null && !textNum.equals("")) {
                if (v.getTag().equals("-")) {
                    // Example: count 0 and minus gives -1, which is undone, so the field stays
                    // "0". For plus, the same check undoes a wrap past Integer.MAX_VALUE into a
                    // negative value.
                    holder.num--;
                    if (holder.num<0) {
                        holder.num++;
                    }else{
                        // setText fires afterTextChanged, which reparses this same value into
                        // holder.num before ttt is set here.
                        holder.edt.setText(String.valueOf(holder.num));
                        holder.ttt.setText(holder.edt.getText());
                    }
                }else if(v.getTag().equals("+")){
                    holder.num++;
                    if (holder.num<0) {
                        holder.num--;
                    }else{
                        holder.edt.setText(String.valueOf(holder.num));
                        holder.ttt.setText(holder.edt.getText());
                    }
                }
            }else{
                holder.num = 0;
                holder.edt.setText("0");
                }
            }
        }

    class OnTextChangeListener implements TextWatcher{
        private final Holder holder = StoreAdapter.this.holder;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // This also runs for the setText calls in onClick, so ttt receives the same text
            // twice. Negative values and digits beyond the int range are ignored.
            String textNum = s.toString();
            if (textNum != null && !textNum.equals("")) {
                int num1;
                try {
                    num1 = Integer.parseInt(textNum);
                } catch (NumberFormatException e) {
                    return;
                }
                if (num1>=0) {
                    holder.num = num1;
                    holder.ttt.setText(holder.edt.getText());
                }
            }else{
                // An empty field sets the count to 0 and copies the empty text into ttt.
                holder.num = 0;
                holder.ttt.setText(holder.edt.getText());
            }
        }
    }
    class Holder{
        private  TextView  bt01,bt02;
        private TextView  edt;
        private TextView ttt;
        private int num;
    }
}
