package fr.renrania.core.api.gui;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * Splits the buttons a paged gui lists into pages of maxItems buttons. Pages count from 1, and a
 * pagination without buttons still has page 1, empty.
 */
public class Pagination {

    private final int maxItems;
    private final List<GuiButton> items;

    public Pagination(int maxItems) {
        this.maxItems = maxItems;
        this.items = new ArrayList<>();
    }

    /**
     * Replaces every button to page through.
     */
    public void setItems(List<GuiButton> buttons) {
        this.items.clear();
        this.items.addAll(buttons);
    }

    /**
     * Number of pages, at least 1: 21 buttons by 21 give 1 page, 22 give 2.
     */
    public int getPagesCount() {
        if (this.items.isEmpty()) return 1;
        return (this.items.size() + this.maxItems - 1) / this.maxItems;
    }

    public Page getPage(int number) {
        return new Page(number);
    }

    public boolean hasNext(Page page) {
        return page.getNumber() < this.getPagesCount();
    }

    public Page getNext(Page page) {
        return this.getPage(page.getNumber() + 1);
    }

    public boolean hasPrevious(Page page) {
        return page.getNumber() > 1;
    }

    public Page getPrevious(Page page) {
        return this.getPage(page.getNumber() - 1);
    }

    /**
     * One page, by its number. Its buttons are read from the pagination when asked, so buttons
     * added after the page was taken show up on it.
     */
    public class Page {

        @Getter private final int number;

        private Page(int number) {
            this.number = number;
        }

        /**
         * The buttons of this page, in order; empty before page 1 and past the last page.
         */
        public List<GuiButton> getItems() {
            int from = (this.number - 1) * maxItems;
            if (this.number < 1 || from >= items.size()) return new ArrayList<>();
            return new ArrayList<>(items.subList(from, Math.min(from + maxItems, items.size())));
        }
    }
}
