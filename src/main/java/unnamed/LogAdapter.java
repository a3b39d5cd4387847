package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import app.pridevex.vpncore.xkingv2rayssh.R;

public class LogAdapter extends RecyclerView.Adapter implements
        Logger.EventListener, Handler.Callback, View.OnTouchListener
{
    public final Context context;
    public Handler handler;
    public final Vector<RecyclerView.AdapterDataObserver> observers = new Vector<>();
    public Vector<LogEntry> entries = new Vector<>();
    public final Vector<LogEntry> filtered = new Vector<>();
    public final boolean paused = false;
    public final int noLevel = -100;
    public final LinearLayoutManager layoutManager;
    // максимальный показываемый приоритет
    public int level = 2;

    public LogAdapter(LinearLayoutManager layout, Context context) {
        super();
        this.context = context;
        layoutManager = layout;
        this.reload();
        if(handler==null)
            handler = new Handler(this);
        Logger.register(this);
    }

    public final boolean addEntry(LogEntry entry) {
        this.entries.add(entry);
        // обрезка кеша
        if(entries.size()>1000){
            Vector<LogEntry> _log = entries;
            this.entries = new Vector<>(entries.size());
            for (int i=50;i<_log.size();i++) this.entries.add(_log.elementAt(i));
            refilter();
            return true;
        }
        try {
            if (entry.getLevel().getPriority() <= this.level) {
                filtered.add(entry);
            }else return false;
        }catch (Exception ignored){
            return false;
        }

        return true;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        observers.add(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        observers.remove(observer);
    }

    @Override
    public int getItemCount() {
        return filtered.size();
    }

    @Override
    public long getItemId(int position) {
        return filtered.get(position).hashCode();
    }

    @Override
    public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.logger_item_compact, parent, false);
        v.setOnTouchListener(this);
        LogViewHolder vh = new LogViewHolder(v);
        return vh;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false; // событие не поглощается
    }

    public static class LogViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView, messageView;

        public LogViewHolder(View view) {
            super(view);
            this.timeView = view.findViewById(R.id.time);
            this.messageView = view.findViewById(R.id.message);
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7.0f);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7.0f);
        }
    }

    public final String formatTime(LogEntry entry, int timeFormat) {
        if (timeFormat == 0) {
            return "";
        }

        java.text.DateFormat sdf;
        Date date = new Date(entry.getTime());

        if (timeFormat == 2) {
            sdf = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault());
        } else if (timeFormat == 1) {
            sdf = new SimpleDateFormat(StringDecoder.decode("", ""));
        } else { // системный формат времени
            sdf = DateFormat.getTimeFormat(context);
        }

        return sdf.format(date);
    }

    public final void refilter() {
        try {
            filtered.clear();
            for (LogEntry entry : entries) {
                if (entry.getLevel().getPriority() <= this.level) {
                    filtered.add(entry);
                }
            }
        }catch (Exception ignored){
        }
    }

    public final void reload() {
        entries.clear();
        Collections.addAll(entries, Logger.getEntries());
        refilter();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((LogViewHolder) holder, position);
    }

    public final boolean copyText(String text, View view) {
        if (AppHelper.copyToClipboard(context, text)) {
            NetworkUtils.showToast(context.getResources().getString(R.string.logger_text_copied), StringDecoder.decode("", ""));
        }
        return true;
    }

    public void bindView(LogViewHolder holder, int pos) {
        LogEntry entry;
        String message, time;
        String messageToCopy;
        try {
            VpnPrefs sp = VpnPrefs.getInstance(context);
            holder.timeView.setTextColor((sp.getIntC1()));
            entry = filtered.get(pos);
            message = entry.getMessage(context);
            time = this.formatTime(entry, noLevel);
            messageToCopy = (time.isEmpty() ? "" : String.format(StringDecoder.decode("", ""), time)) + message;
            holder.timeView.setText(String.format(StringDecoder.decode("", ""), time));
            holder.messageView.setText(Html.fromHtml(message));
        } catch (Exception e) {
            Logger.logError(e);
            return;
        }

        holder.messageView.setOnLongClickListener(v -> copyText(messageToCopy, v));
    }

    public void scrollToBottom() {
        layoutManager.scrollToPosition(layoutManager.getItemCount() - 1);
    }

    public void unregisterCallbacks() {
        Logger.unregister();
    }

    @Override
    public void onLogsCleared() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onLogAdded(LogEntry entry) {
        Message msg = Message.obtain();
        msg.what = 0;
        Bundle bundle = new Bundle();
        bundle.putParcelable(StringDecoder.decode("", ""), entry);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            if (addEntry((LogEntry) msg.getData().getParcelable(StringDecoder.decode("", "")))) {
                for (RecyclerView.AdapterDataObserver observer : observers) {
                    observer.onChanged();
                }
                this.scrollToBottom();
            }
        } else if (msg.what == 1) {
            for (RecyclerView.AdapterDataObserver observer : observers) {
                observer.onChanged();
            }
            this.reload();
        } else if (msg.what == 2) {
            for (RecyclerView.AdapterDataObserver observer : observers) {
                observer.onChanged();
            }
        } else if (msg.what == 3) {
            this.refilter();
            for (RecyclerView.AdapterDataObserver observer : observers) {
                observer.onChanged();
            }
        }
        return true;
    }
}
