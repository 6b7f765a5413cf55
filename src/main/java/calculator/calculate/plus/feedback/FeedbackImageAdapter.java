/*
 * Shows the chosen images as a grid built from file paths, each cell with its own delete control.
 * A delete removes the path from the adapter's own list, redraws the grid and sends the
 * refresh_image_path broadcast, so the receiver can read the remaining paths through getImages.
 * setImages copies its argument, so deletions here never change the caller's list.
 */
package calculator.calculate.plus.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import calculator.plus.calculator.R;

import java.util.ArrayList;

/*
 * 已选图片的网格; 删除一张后发送 "refresh_image_path" 广播, FeedBackActivity 据此重读图片路径
 */
public class FeedbackImageAdapter extends RecyclerView.Adapter<FeedbackImageAdapter.ImageHolder> {
    private final Context context;
    private ArrayList<String> images = new ArrayList<>();
    private final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    public FeedbackImageAdapter(Context context) {
        this.context = context;
        // A sample size of 8 decodes each image at one eighth of its width and height, e.g.
        // 4000x3000 becomes 500x375, which keeps thumbnail memory small.
        decodeOptions.inSampleSize = 8;
    }

    public ArrayList<String> getImages() {
        // Returns the live list, not a copy, so it already reflects deletions.
        return images;
    }

    // 复制一份, 调用方的列表不受删除影响
    public void setImages(ArrayList<String> images) {
        this.images = new ArrayList<>(images);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.feedback_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        // decodeFile returns null for a path it cannot decode, which leaves the cell without an
        // image.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(images.get(position), decodeOptions));
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the one known at bind time is out of
                // date once an earlier cell is removed; NO_POSITION means the row is already
                // leaving the grid.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                images.remove(index);
                // All cells are rebound so that later ones pick up their shifted positions.
                notifyDataSetChanged();
                context.sendBroadcast(new Intent("refresh_image_path"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View delete;

        ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.feedback_image);
            delete = itemView.findViewById(R.id.feedback_image_delete);
        }
    }
}
