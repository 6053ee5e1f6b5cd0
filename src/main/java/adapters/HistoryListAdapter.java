/*
 * Shows recorded sound-level sessions in a RecyclerView, with one inflated row per model in the
 * supplied list. The constructor reads a text color and a unit suffix from saved preferences once.
 * onBindViewHolder applies them while filling each row with the name, the start and end
 * timestamps, the duration as hh:mm:ss from formatTimeUnit, and the average, maximum and minimum
 * levels to two decimals. The list is held by reference, so item count and binding follow whatever
 * the caller's list holds. Tapping a row stores its position and model in adapter fields.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.AppDGController;

import com.galrilix.decibel.soundmeter.noisemeter.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import models.SoundMeterHistoryDGModel;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<SoundMeterHistoryDGModel> soundMeterHistoryDGModels;
    private SoundMeterHistoryDGModel soundMeterHistoryDGModel;
    private SoundMeterHistoryDGModel clickedSoundMeterHistoryDGModel = null;
    public int clickedPosition;
    public int textColor;
    private String soundLevelUnit = "km/h";

    /**
     * Twelve-hour clock with an AM/PM marker. One instance serves every bind.
     */
    private final SimpleDateFormat _sdfWatchTime = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");

    public HistoryListAdapter(Context context, ArrayList<SoundMeterHistoryDGModel> soundMeterHistoryDGModels) {

        this.context = context;

        this.soundLevelUnit = AppDGController.getDataDGSavingPrefs().getStringPrefValue(context, "speedo_unit", "k").equalsIgnoreCase("k") ? " dB" : " dB";
        // Falls back to #15b8ff when no color preference has been saved.
        this.textColor = AppDGController.getDataDGSavingPrefs().getIntPrefValue(context, "speedo_text_color", Color.parseColor("#15b8ff"));

        this.soundMeterHistoryDGModels = soundMeterHistoryDGModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_history, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds by subtracting the larger units
     * already counted. For example, 3,725,000 ms gives 1 h, then 62 − 60 = 2 min, then 3725 − 3720
     * = 5 s, so "01:02:05". Hours are not wrapped at 24, so 90,000,000 ms gives "25:00:00".
     */
    public String formatTimeUnit(long duration) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The shared field is overwritten on every bind and only describes the row currently being
        // bound.
        soundMeterHistoryDGModel = soundMeterHistoryDGModels.get(position);

        holder.tvTitle.setTextColor(textColor);

        holder.tvTitle.setText(soundMeterHistoryDGModel.getName());
        holder.tvStartTime.setText(_sdfWatchTime.format(soundMeterHistoryDGModel.getStartTime()));
        holder.tvEndTime.setText(_sdfWatchTime.format(soundMeterHistoryDGModel.getEndTime()));
        // The duration value is cast to long and read as milliseconds.
        holder.tvDuration.setText(formatTimeUnit((long) soundMeterHistoryDGModel.getDuration()));
        // Locale.ENGLISH keeps a period as the decimal separator, so 45.678 becomes "45.68"
        // followed by the unit suffix.
        holder.tvAverageSoundLevel.setText(String.format(Locale.ENGLISH, "%.2f", soundMeterHistoryDGModel.getAverageLevel()) + soundLevelUnit);
        holder.tvMaxSoundLevel.setText(String.format(Locale.ENGLISH, "%.2f", soundMeterHistoryDGModel.getMaxLevel()) + soundLevelUnit);
        holder.tvMinSoundLevel.setText(String.format(Locale.ENGLISH, "%.2f", soundMeterHistoryDGModel.getMinLevel()) + soundLevelUnit);

        // The position is stored as a tag and re-set on each bind, so the click handler reads the
        // row's current position, not one captured when the holder was created.
        holder.row.setTag(position);
        holder.row.setOnClickListener(v -> {
            clickedPosition = (int) v.getTag();
            clickedSoundMeterHistoryDGModel = soundMeterHistoryDGModels.get(clickedPosition);
        });
    }

    @Override
    public int getItemCount() {
        return soundMeterHistoryDGModels.size();
    }

    /**
     * Looks up the row's text views once per inflated layout, so rebinding a recycled holder only
     * sets text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View row;
        private TextView tvTitle, tvMinSoundLevel, tvDuration, tvMaxSoundLevel, tvAverageSoundLevel, tvStartTime, tvEndTime;

        MyViewHolder(View v) {
            super(v);
            row = v;

             tvTitle = row.findViewById(R.id.tvTitle);
             tvMinSoundLevel = row.findViewById(R.id.tvMinSoundLevel);
             tvDuration = row.findViewById(R.id.tvDuration);
             tvMaxSoundLevel = row.findViewById(R.id.tvMaxSoundLevel);
             tvAverageSoundLevel = row.findViewById(R.id.tvAverageSoundLevel);
             tvStartTime = row.findViewById(R.id.tvStartTime);
             tvEndTime = row.findViewById(R.id.tvEndTime);

        }
    }
}
