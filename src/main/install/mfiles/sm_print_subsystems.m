function count = sm_print_subsystems(dir, systems, background)
%SM_PRINT_SUBSYSTEMS Prints each system of the cell {label 'file' ...} in dir, in the format of
%   the file's extension (svg or png). With background true, the systems are not opened in a
%   window to print them.
count = 0;
for k = 1:2:numel(systems)
    if ~background
        open_system(systems{k});
    end
    [~, ~, ext] = fileparts(systems{k + 1});
    print(['-s' systems{k}], ['-d' ext(2:end)], fullfile(dir, systems{k + 1}));
    count = count + 1;
end
end
