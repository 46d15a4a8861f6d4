package com.lorbefen.basketbounce.store;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.lorbefen.basketbounce.item.Item;
import com.lorbefen.basketbounce.item.ItemStore;
import com.lorbefen.basketbounce.screen.GameScreen;
import com.lorbefen.basketbounce.setup.Assets;
import com.lorbefen.basketbounce.setup.Bootstrap;
import com.lorbefen.core.GameAssets;
import com.lorbefen.core.ui.AnimatedButton;
import com.lorbefen.core.ui.ClickCallback;
import com.lorbefen.core.ui.IconLabelGroup;

import java.util.List;

/**
 * Steps through ItemStore's balls (type 1) or backgrounds (type 2), showing one item's image with
 * its price or state below it. Tapping that label selects an unlocked item or buys a locked one.
 */
public final class ShopSelector extends Group {

    public interface SelectionListener {
        void onPurchased();

        void onInsufficientFunds();
    }

    // IconLabelGroup states: 3 takes no input, so the item already in use can't be tapped
    private static final int STATE_LOCKED = 1;
    private static final int STATE_UNLOCKED = 2;
    private static final int STATE_SELECTED = 3;

    private final SelectionListener listener;
    private final int type;
    private List<Item> items;
    private int index;

    private Image image;
    private AnimatedButton previousButton;
    private AnimatedButton nextButton;
    private IconLabelGroup actionLabel;

    public ShopSelector(SelectionListener listener, int type) {
        this.listener = listener;
        this.type = type;
        // A 300-unit image square sits at the top, with the label below it.
        setSize(600, 420);

        // The item's image, fitted into a square above the label
        image = new Image();
        image.setScaling(Scaling.fit);
        image.setSize(300, 300);
        image.setPosition(getWidth() / 2 - image.getWidth() / 2, getHeight() - image.getHeight());
        addActor(image);

        previousButton = new AnimatedButton(GameAssets.getDrawable("btn_prev"));
        previousButton.setPosition(0, image.getY() + image.getHeight() / 2 - previousButton.getHeight() / 2);
        previousButton.setCallback(new ClickCallback() {
            @Override
            public void onClick() {
                // Adding size() keeps the value non-negative, e.g. with 5 items index 0 goes to 4.
                // An empty list throws ArithmeticException.
                showItem((index + items.size() - 1) % items.size());
                Assets.playSound(2);
            }
        });
        addActor(previousButton);

        nextButton = new AnimatedButton(GameAssets.getDrawable("btn_next"));
        nextButton.setPosition(getWidth() - nextButton.getWidth(), previousButton.getY());
        nextButton.setCallback(new ClickCallback() {
            @Override
            public void onClick() {
                // The last item wraps to 0.
                showItem((index + 1) % items.size());
                Assets.playSound(2);
            }
        });
        addActor(nextButton);

        // The price or state of the item shown, each state in its own style
        actionLabel = new IconLabelGroup(null, GameAssets.getDrawable("shop_frame"), Assets.orangeHintStyle);
        actionLabel.setStateStyle(STATE_UNLOCKED, null, null, Assets.plainStyle);
        actionLabel.setStateStyle(STATE_SELECTED, null, null, Assets.tinyStyle);
        actionLabel.setMinSize(300, 90);
        actionLabel.setClickCallback(new ClickCallback() {
            @Override
            public void onClick() {
                actOnItem();
                Assets.playSound(2);
            }
        });
        addActor(actionLabel);
    }

    public final void setItems(List<Item> items) {
        // Must be called before any show or button press; the list is kept as given.
        this.items = items;
    }

    /**
     * Shows the item ItemStore has selected for this selector's type.
     */
    public final void showSelectedItem() {
        // ItemStore's index must lie within the list set here.
        showItem(selectedIndex());
    }

    private int selectedIndex() {
        return type == 1 ? ItemStore.getInstance().getBallIndex() : ItemStore.getInstance().getBackgroundIndex();
    }

    private void showItem(int index) {
        this.index = index;
        Item item = items.get(index);

        image.setDrawable(GameAssets.getDrawable(item.getName()));

        // The item in use shows "In use" even though it is also unlocked.
        if (index == selectedIndex()) {
            actionLabel.setState(STATE_SELECTED);
            actionLabel.setText("In use");
        } else if (item.isUnlocked()) {
            actionLabel.setState(STATE_UNLOCKED);
            actionLabel.setText("Use");
        } else {
            actionLabel.setState(STATE_LOCKED);
            actionLabel.setText("Buy " + item.getPrice());
        }
        // Re-centred after every text change, since the label's width follows its text.
        actionLabel.setPosition(getWidth() / 2 - actionLabel.getWidth() / 2, 0);
    }

    /**
     * Selects the item shown if it is unlocked; buys and selects it if the points cover its price.
     */
    private void actOnItem() {
        ItemStore store = ItemStore.getInstance();
        Item item = items.get(index);

        if (!item.isUnlocked()) {
            // Points equal to the price are enough to buy.
            if (store.getPoints() < item.getPrice()) {
                listener.onInsufficientFunds();
                return;
            }
            store.purchase(item);
            select();
            // The listener hears of the purchase only after select() has redrawn the label.
            listener.onPurchased();
        } else {
            select();
        }
    }

    private void select() {
        ItemStore store = ItemStore.getInstance();

        // Any type other than 1 is treated as a background.
        if (type == 1) {
            store.setBallIndex(index);
        } else {
            store.setBackgroundIndex(index);
            // The game behind shows the new background at once
            ((GameScreen) Bootstrap.getScreen(2)).setBackground(store.getSelectedBackground());
        }
        // Redraws the label so it shows "In use".
        showItem(index);
    }
}
