package com.garnedor.cpucooler.phonecoolermaster.card;

/**
 * The pages that show result cards, each with a short stable name for reports.
 */
public enum CardPage {
    /**
     * The name is the stored key in "cards". Renaming it loses the stored time.
     */
    CPU_TEMP("cput");

    private final String name;

    CardPage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
